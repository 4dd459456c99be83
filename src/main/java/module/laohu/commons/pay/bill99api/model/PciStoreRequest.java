/*
 * Request message that puts a version and a PciDataContent child under the MasMessage root. JAXB
 * binds the fields directly, so their names are the element names.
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
public class PciStoreRequest {

    /**
     * 接口版本号
     */
    private String version;
    private PciDataContent PciDataContent;

    /**
     * Kept for JAXB, which needs a no-argument constructor that the two-argument constructor would
     * otherwise remove.
     */
    public PciStoreRequest(){

    }

    public PciStoreRequest(String version, module.laohu.commons.pay.bill99api.model.PciDataContent pciDataContent) {
        this.version = version;
        PciDataContent = pciDataContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PciDataContent getPciDataContent() {
        return PciDataContent;
    }

    public void setPciDataContent(PciDataContent pciDataContent) {
        PciDataContent = pciDataContent;
    }
}
