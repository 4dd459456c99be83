/*
 * JAXB bean for one stored card within a card query reply, with four string fields bound by field
 * name, including the capitalised phoneNO. Values are kept exactly as received.
 */
package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * One stored card in the card query reply.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class PciInfo {

    /**
     * 短卡号
     */
    private String storablePan;
    /**
     * 银行简码
     */
    private String bankId;
    /**
     * 卡类型
     */
    private String cardType;
    /**
     * 手机号
     */
    private String phoneNO;

    /**
     * JAXB creates one instance per stored-card element with this constructor, then fills the
     * fields directly.
     */
    public PciInfo() {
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

    public String getCardType() {
        return cardType;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public String getPhoneNO() {
        return phoneNO;
    }

    public void setPhoneNO(String phoneNO) {
        this.phoneNO = phoneNO;
    }
}
