/*
 * Request message wrapping a PciQueryContent under the MasMessage root. The version and the
 * content become child elements named after the fields, because JAXB access is at field level.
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
public class PciQueryRequest {

    /**
     * 接口版本号
     */
    private String version;
    private PciQueryContent PciQueryContent;

    /**
     * JAXB needs this no-argument constructor, which the two-argument one below would otherwise
     * take away.
     */
    public PciQueryRequest(){

    }

    public PciQueryRequest(String version, module.laohu.commons.pay.bill99api.model.PciQueryContent pciQueryContent) {
        this.version = version;
        PciQueryContent = pciQueryContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public PciQueryContent getPciQueryContent() {
        return PciQueryContent;
    }

    public void setPciQueryContent(PciQueryContent pciQueryContent) {
        PciQueryContent = pciQueryContent;
    }
}
