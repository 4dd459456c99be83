/*
 * JAXB bean used both to send a dynamic code request and to read its reply, so request fields and
 * the two response fields sit side by side. With field access, each private field name is the XML
 * element name: renaming a field, or the case of phoneNO, changes the XML, while renaming a getter
 * or setter does not. Every value is a plain string and nothing here checks its format, so card
 * number, expiry, CVV2 and amount go out exactly as set. Fields left null are omitted when
 * marshalling.
 */
package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Content of the dynamic code (SMS) request and its reply. Fields bind directly, so phoneNO keeps
 * its capital NO to match the element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class GetDynNumContent {

    /**
     * 商户号
     */
    private String merchantId;
    /**
     * 客户号
     */
    private String customerId;
    /**
     * 外部跟踪编号（商户订单号）
     */
    private String externalRefNumber;
    /**
     * 短卡号
     */
    private String storablePan;
    /**
     * 持卡人姓名
     */
    private String cardHolderName;
    /**
     * 证件类型
     */
    private String idType;
    /**
     * 持卡人证件号
     */
    private String cardHolderId;
    /**
     * 银行卡号
     */
    private String pan;
    /**
     * 卡有效期，月/年，4位，不带斜杠
     */
    private String expiredDate;
    /**
     * 卡校验码
     */
    private String cvv2;
    /**
     * 手机号
     */
    private String phoneNO;
    /**
     * 交易金额，单位元
     */
    private String amount;
    /**
     * 令牌
     */
    private String token;
    /**
     * 应答码
     */
    private String responseCode;
    /**
     * 应答码文本信息
     */
    private String responseTextMessage;

    /**
     * JAXB needs this no-argument constructor while unmarshalling; unlike the PCI content classes,
     * there is no filling constructor, so every request field is set through its setter.
     */
    public GetDynNumContent() {
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getExternalRefNumber() {
        return externalRefNumber;
    }

    public void setExternalRefNumber(String externalRefNumber) {
        this.externalRefNumber = externalRefNumber;
    }

    public String getStorablePan() {
        return storablePan;
    }

    public void setStorablePan(String storablePan) {
        this.storablePan = storablePan;
    }

    public String getCardHolderName() {
        return cardHolderName;
    }

    public void setCardHolderName(String cardHolderName) {
        this.cardHolderName = cardHolderName;
    }

    public String getIdType() {
        return idType;
    }

    public void setIdType(String idType) {
        this.idType = idType;
    }

    public String getCardHolderId() {
        return cardHolderId;
    }

    public void setCardHolderId(String cardHolderId) {
        this.cardHolderId = cardHolderId;
    }

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    /**
     * Stored as given with no length or digit check; the field comment asks for four digits, month
     * then year, without a slash.
     */
    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public String getPhoneNO() {
        return phoneNO;
    }

    public void setPhoneNO(String phoneNO) {
        this.phoneNO = phoneNO;
    }

    public String getAmount() {
        return amount;
    }

    /**
     * Kept as text in yuan, not parsed, so a value such as "12.50" is sent exactly as written and
     * no rounding takes place here.
     */
    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getToken() {
        return token;
    }

    /**
     * Token for the request, held as an opaque string.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public String getResponseCode() {
        return responseCode;
    }

    /**
     * Filled from the reply; while it is null, JAXB omits the element when marshalling, so a
     * request carries no responseCode.
     */
    public void setResponseCode(String responseCode) {
        this.responseCode = responseCode;
    }

    public String getResponseTextMessage() {
        return responseTextMessage;
    }

    /**
     * Pairs with responseCode as the reply's readable message; also omitted while null.
     */
    public void setResponseTextMessage(String responseTextMessage) {
        this.responseTextMessage = responseTextMessage;
    }
}
