/*
 * Request message under the MasMessage root carrying a version and a GetDynNumContent child. Field
 * access makes the field names, including the capitalized GetDynNumContent, the XML element names,
 * so renaming a field changes the wire format.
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
public class GetDynNumRequest {

    /**
     * 接口版本号
     */
    private String version;
    private GetDynNumContent GetDynNumContent;

    /**
     * Needed by JAXB, since the two-argument constructor suppresses the implicit default.
     */
    public GetDynNumRequest(){

    }

    public GetDynNumRequest(String version, module.laohu.commons.pay.bill99api.model.GetDynNumContent getDynNumContent) {
        this.version = version;
        GetDynNumContent = getDynNumContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public GetDynNumContent getGetDynNumContent() {
        return GetDynNumContent;
    }

    public void setGetDynNumContent(GetDynNumContent getDynNumContent) {
        GetDynNumContent = getDynNumContent;
    }
}
