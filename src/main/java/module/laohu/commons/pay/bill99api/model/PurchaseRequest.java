/*
 * Request message placing a version and a TxnMsgContent under the MasMessage root. The same
 * TxnMsgContent type also travels in the purchase response, the Tr3 notify and the Tr4 response
 * messages.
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
public class PurchaseRequest {

    /**
     * 接口版本号
     */
    private String version;
    private TxnMsgContent TxnMsgContent;

    /**
     * Required by JAXB, because the two-argument constructor would otherwise remove the implicit
     * no-argument one.
     */
    public PurchaseRequest(){

    }

    public PurchaseRequest(String version,TxnMsgContent txnMsgContent) {
        this.version = version;
        this.TxnMsgContent = txnMsgContent;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public TxnMsgContent getTxnMsgContent() {
        return TxnMsgContent;
    }

    public void setTxnMsgContent(TxnMsgContent txnMsgContent) {
        TxnMsgContent = txnMsgContent;
    }
}
