/*
 * JAXB bean with three string fields, bound by field name. It has no root element annotation, so
 * JAXB marshals it only nested in another element or wrapped in a JAXBElement.
 */
package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Card details returned by the card info query.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class CardInfoContent {

    /**
     * 卡组织
     */
    private String cardOrg;
    /**
     * 发卡行
     */
    private String issuer;
    /**
     * 卡类型
     */
    private String cardType;

    /**
     * JAXB needs this no-argument constructor to create the object while unmarshalling.
     */
    public CardInfoContent() {
    }

    public String getCardOrg() {
        return cardOrg;
    }

    public void setCardOrg(String cardOrg) {
        this.cardOrg = cardOrg;
    }

    public String getIssuer() {
        return issuer;
    }

    public void setIssuer(String issuer) {
        this.issuer = issuer;
    }

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }
}
