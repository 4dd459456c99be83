/*
 * Request message that JAXB binds to the MasMessage root in the card-interface namespace. It
 * carries a version string and a QryCardContent child, and because access is by field, the field
 * names themselves become the element names.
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
public class CardInfoRequest {

    /**
     * 接口版本号
     */
    private String version;
    private QryCardContent QryCardContent;

    /**
     * Needed because declaring the two-argument constructor removes the implicit default one, and
     * JAXB requires a no-argument constructor to unmarshal.
     */
    public CardInfoRequest(){

    }


    public CardInfoRequest(String version, module.laohu.commons.pay.bill99api.model.QryCardContent qryCardContent) {
        this.version = version;
        QryCardContent = qryCardContent;
    }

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
}
