/*
 * JAXB bean for deleting a stored card: the five-argument constructor fills the request, and the
 * reply is read into the same type, adding responseCode and responseTextMessage. Field names are
 * the element names; null fields are omitted when marshalling.
 */
package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Content of the stored card delete request and its reply.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PciDeleteContent {

    /**
     * 商户号
     */
    private String merchantId;
    /**
     * 客户号
     */
    private String customerId;
    /**
     * 银行卡号
     */
    private String pan;
    /**
     * 短卡号
     */
    private String storablePan;
    /**
     * 银行简码
     */
    private String bankId;
    /**
     * 应答码
     */
    private String responseCode;
    /**
     * 应答码文本信息
     */
    private String responseTextMessage;

    /**
     * Needed by JAXB to build the object from the reply.
     */
    public PciDeleteContent() {
    }

    /**
     * The five Strings are assigned in parameter order, so a swapped argument compiles but sends
     * the wrong element; the response fields stay null.
     */
    public PciDeleteContent(String merchantId, String customerId, String pan, String storablePan, String bankId) {

        this.merchantId = merchantId;
        this.customerId = customerId;
        this.pan = pan;
        this.storablePan = storablePan;
        this.bankId = bankId;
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

    public String getPan() {
        return pan;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    public String getStorablePan() {
        return storablePan;
    }

    public void setStorablePan(String storablePan) {
        this.storablePan = storablePan;
    }

    public String getBankId() {
        return bankId;
    }

    public void setBankId(String bankId) {
        this.bankId = bankId;
    }

    /**
     * Set only from the reply; null while building a request, so the element is not sent.
     */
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
}
