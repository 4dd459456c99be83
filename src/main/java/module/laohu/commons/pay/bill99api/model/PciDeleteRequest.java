/*
 * Request message for the PciDeleteContent payload, bound to the MasMessage root in the
 * card-interface namespace. With field access, JAXB reads version and PciDeleteContent directly
 * and uses those names as element tags.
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
public class PciDeleteRequest {

    /**
     * 接口版本号
     */
    private String version;
    private PciDeleteContent PciDeleteContent;

    /**
     * Explicit no-argument constructor that JAXB relies on when creating the object, since the
     * second constructor removes the implicit one.
     */
    public PciDeleteRequest(){

    }

    public PciDeleteRequest(String version, module.laohu.commons.pay.bill99api.model.PciDeleteContent pciDeleteContent) {
        this.version = version;
        PciDeleteContent = pciDeleteContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PciDeleteContent getPciDeleteContent() {
        return PciDeleteContent;
    }

    public void setPciDeleteContent(PciDeleteContent pciDeleteContent) {
        PciDeleteContent = pciDeleteContent;
    }
}
