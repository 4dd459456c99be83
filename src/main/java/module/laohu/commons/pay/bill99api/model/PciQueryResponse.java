/*
 * Response message bound to MasMessage carrying version, ErrorMsgContent and PciQueryContent,
 * populated field by field during unmarshalling. The order of the accessors in the class has no
 * effect on binding.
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
public class PciQueryResponse {

    /**
     * 接口版本号
     */
    private String version;
    /**
     * Remains null when no ErrorMsgContent element arrives, and PciQueryContent behaves the same
     * way.
     */
    private ErrorMsgContent ErrorMsgContent;
    private PciQueryContent PciQueryContent;

    public ErrorMsgContent getErrorMsgContent() {
        return ErrorMsgContent;
    }

    public void setErrorMsgContent(ErrorMsgContent errorMsgContent) {
        ErrorMsgContent = errorMsgContent;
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
