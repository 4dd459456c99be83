/*
 * Response to a purchase request, bound to MasMessage with version, ErrorMsgContent and
 * TxnMsgContent children that JAXB sets through the fields rather than the setters.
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
public class PurchaseResponse {

    /**
     * 接口版本号
     */
    private String version;
    /**
     * Null when the reply has no ErrorMsgContent element, and TxnMsgContent is likewise null when
     * its element is missing.
     */
    private ErrorMsgContent ErrorMsgContent;
    private TxnMsgContent TxnMsgContent;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public module.laohu.commons.pay.bill99api.model.ErrorMsgContent getErrorMsgContent() {
        return ErrorMsgContent;
    }

    public void setErrorMsgContent(module.laohu.commons.pay.bill99api.model.ErrorMsgContent errorMsgContent) {
        ErrorMsgContent = errorMsgContent;
    }

    public TxnMsgContent getTxnMsgContent() {
        return TxnMsgContent;
    }

    public void setTxnMsgContent(TxnMsgContent txnMsgContent) {
        TxnMsgContent = txnMsgContent;
    }
}
