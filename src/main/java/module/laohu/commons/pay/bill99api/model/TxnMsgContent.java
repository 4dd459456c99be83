/*
 * JAXB bean for transaction messages: one class serves the request, the reply and the notification
 * messages, so which fields are filled depends on the message. Field access makes each field name
 * the element name, and fields left null are omitted when marshalling, so only the fields that are
 * set go on the wire. Every value except the two nested maps is a plain string with no parsing or
 * checks: the amount stays in yuan text, the entry time is a 14-character yyyyMMddHHmmss string,
 * and the signature is just carried; nothing here computes or verifies it.
 */
package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Transaction content shared by the purchase request, its replies and the Tr3/Tr4 messages.
 * Fields bind directly, so each field name is the element name; null fields are left out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class TxnMsgContent {

    /**
     * 交易类型
     */
    private String txnType;
    /**
     * 消息状态
     */
    private String interactiveStatus;
    /**
     * 银行卡号
     */
    private String cardNo;
    /**
     * 卡有效期，月/年，4位，不带斜杠
     */
    private String expiredDate;
    /**
     * 卡校验码
     */
    private String cvv2;
    /**
     * 交易金额，单位元
     */
    private String amount;
    /**
     * 商户号
     */
    private String merchantId;
    /**
     * 终端号
     */
    private String terminalId;
    /**
     * 持卡人姓名
     */
    private String cardHolderName;
    /**
     * 持卡人证件号
     */
    private String cardHolderId;
    /**
     * 证件类型
     */
    private String idType;
    /**
     * 商户端交易时间，yyyyMMddHHmmss
     */
    private String entryTime;
    /**
     * 外部跟踪编号（商户订单号）
     */
    private String externalRefNumber;
    /**
     * 客户号
     */
    private String customerId;
    /**
     * 特殊交易标志
     */
    private String spFlag;
    /**
     * 交易结果通知地址
     */
    private String tr3Url;
    /**
     * 商户扩展参数，原样返回
     */
    private String miExt;
    /**
     * 短卡号
     */
    private String storableCardNo;
    /**
     * 快钱交易流水号
     */
    private String refNumber;
    /**
     * 应答码
     */
    private String responseCode;
    /**
     * 应答码文本信息
     */
    private String responseTextMessage;
    /**
     * 签名
     */
    private String signature;
    /**
     * 扩展字段
     */
    private ExtMap extMap;
    /**
     * 风控信息
     */
    private RifleMap rifleMap;

    /**
     * No-argument constructor for JAXB; all fields start null, so a request contains only what the
     * setters fill.
     */
    public TxnMsgContent() {
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getInteractiveStatus() {
        return interactiveStatus;
    }

    public void setInteractiveStatus(String interactiveStatus) {
        this.interactiveStatus = interactiveStatus;
    }

    /**
     * Full card number, as opposed to storableCardNo, which holds the short number.
     */
    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Stored as text in yuan without parsing, so "0.01" and "0.010" are different strings here.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getTerminalId() {
        return terminalId;
    }

    public void setTerminalId(String terminalId) {
        this.terminalId = terminalId;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getCardHolderId() {
        return cardHolderId;
    }

    public void setCardHolderId(String cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getEntryTime() {
        return entryTime;
    }

    /**
     * Expected as 14 characters, yyyyMMddHHmmss; the value is stored unchanged and never checked.
     */
    public void setEntryTime(String entryTime) {
        this.entryTime = entryTime;
    }

    public String getExternalRefNumber() {
        return externalRefNumber;
    }

    public void setExternalRefNumber(String externalRefNumber) {
        this.externalRefNumber = externalRefNumber;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getSpFlag() {
        return spFlag;
    }

    public void setSpFlag(String spFlag) {
        this.spFlag = spFlag;
    }

    public String getTr3Url() {
        return tr3Url;
    }

    /**
     * Holds the address for the result notification, stored as a plain string.
     */
    public void setTr3Url(String tr3Url) {
        this.tr3Url = tr3Url;
    }

    public String getMiExt() {
        return miExt;
    }

    /**
     * Per the field comment, this is returned unchanged in the reply, so it can carry merchant
     * context.
     */
    public void setMiExt(String miExt) {
        this.miExt = miExt;
    }

    public String getStorableCardNo() {
        return storableCardNo;
    }

    public void setStorableCardNo(String storableCardNo) {
        this.storableCardNo = storableCardNo;
    }

    public String getRefNumber() {
        return refNumber;
    }

    /**
     * Filled from the reply; it stays null on an outgoing request and so is not sent.
     */
    public void setRefNumber(String refNumber) {
        this.refNumber = refNumber;
    }

    public String getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseTextMessage() {
        return responseTextMessage;
    }

    public void setResponseTextMessage(String responseTextMessage) {
        this.responseTextMessage = responseTextMessage;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Set and returned as is; signing and verification happen outside this class.
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    public ExtMap getExtMap() {
        return extMap;
    }

    /**
     * A null map leaves the whole element out when marshalling.
     */
    public void setExtMap(ExtMap extMap) {
        this.extMap = extMap;
    }

    public RifleMap getRifleMap() {
        return rifleMap;
    }

    /**
     * Like extMap, a null value omits the element.
     */
    public void setRifleMap(RifleMap rifleMap) {
        this.rifleMap = rifleMap;
    }
}
