package module.laohu.commons.pay.bill99api.model;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Content of the stored card query and its reply. Fields bind directly, so the list reads and
 * writes one element named pciInfo per stored card; it is null when the reply has none.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PciQueryContent {

    /**
     * 商户号
     */
    private String merchantId;
    /**
     * 客户号
     */
    private String customerId;
    /**
     * 卡类型，空为全部
     */
    private String cardType;
    /**
     * 已绑定的卡信息
     */
    private List<PciInfo> pciInfo;
    /**
     * 应答码
     */
    private String responseCode;
    /**
     * 应答码文本信息
     */
    private String responseTextMessage;

    /**
     * JAXB needs this no-arg constructor, since the three-argument one below exists.
     */
    public PciQueryContent() {
    }

    /**
     * An empty cardType is written as an empty element, matching the "all types" meaning. A null
     * cardType leaves the element out entirely. pciInfo and the response fields stay null.
     */
    public PciQueryContent(String merchantId, String customerId, String cardType) {

        this.merchantId = merchantId;
        this.customerId = customerId;
        this.cardType = cardType;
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

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    /**
     * This returns the held list itself, not a copy. It is null when the reply lists no cards, so
     * check before iterating.
     */
    public List<PciInfo> getPciInfo() {
        return pciInfo;
    }

    /**
     * The list is stored as given. Each entry is written as one pciInfo element.
     */
    public void setPciInfo(List<PciInfo> pciInfo) {
        this.pciInfo = pciInfo;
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
}
