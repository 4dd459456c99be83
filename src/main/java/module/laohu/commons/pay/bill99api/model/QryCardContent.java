package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;

/**
 * Card info query content; cardNo holds a card number, short card number or customer id,
 * depending on txnType.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class QryCardContent {

    /**
     * 交易类型
     */
    private String txnType;
    /**
     * 银行卡号、短卡号或客户号
     */
    private String cardNo;

    /**
     * JAXB needs this no-arg constructor, since the two-argument one below exists.
     */
    public QryCardContent() {
    }

    /**
     * Both parameters are Strings and are stored unchecked. Passing cardNo first still compiles,
     * so keep txnType first.
     */
    public QryCardContent(String txnType, String cardNo) {

        this.txnType = txnType;
        this.cardNo = cardNo;
    }

    public String getTxnType() {
        return txnType;
    }

    public void setTxnType(String txnType) {
        this.txnType = txnType;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }
}
