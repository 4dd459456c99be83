/*
 * Response message bound to the same MasMessage root as the card request, holding a version plus
 * QryCardContent and CardInfoContent children. No constructor is declared, so the implicit
 * no-argument one serves JAXB.
 */
package module.laohu.commons.pay.bill99api.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(
        name = "MasMessage",
        namespace = "http://www.99bill.com/mas_cnp_merchant_interface"
)
public class CardInfoResponse {

    /**
     * 接口版本号
     */
    private String version;
    private QryCardContent QryCardContent;
    /**
     * After unmarshalling, each field stays null when its element is absent from the received XML.
     */
    private CardInfoContent CardInfoContent;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public QryCardContent getQryCardContent() {
        return QryCardContent;
    }

    public void setQryCardContent(QryCardContent qryCardContent) {
        QryCardContent = qryCardContent;
    }

    public CardInfoContent getCardInfoContent() {
        return CardInfoContent;
    }

    public void setCardInfoContent(CardInfoContent cardInfoContent) {
        CardInfoContent = cardInfoContent;
    }
}
