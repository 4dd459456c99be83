/*
 * Response message under the MasMessage root with version, ErrorMsgContent and GetDynNumContent
 * children, filled by JAXB through its fields rather than its accessors.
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
public class GetDynNumResponse {

    /**
     * 接口版本号
     */
    private String version;
    /**
     * Left null when the received XML has no ErrorMsgContent element, so a null here only means
     * that element was absent.
     */
    private ErrorMsgContent ErrorMsgContent;
    private GetDynNumContent GetDynNumContent;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * The fully qualified type names here and in the setter resolve to the same class as the
     * simple name.
     */
    public module.laohu.commons.pay.bill99api.model.ErrorMsgContent getErrorMsgContent() {
        return ErrorMsgContent;
    }

    public void setErrorMsgContent(module.laohu.commons.pay.bill99api.model.ErrorMsgContent errorMsgContent) {
        ErrorMsgContent = errorMsgContent;
    }

    public GetDynNumContent getGetDynNumContent() {
        return GetDynNumContent;
    }

    public void setGetDynNumContent(GetDynNumContent getDynNumContent) {
        GetDynNumContent = getDynNumContent;
    }
}
