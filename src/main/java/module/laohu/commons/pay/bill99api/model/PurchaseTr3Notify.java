/*
 * Message bound to the MasMessage root with a version and a TxnMsgContent child. It produces the
 * same XML structure as PurchaseRequest, so the Java type chosen for marshalling or unmarshalling
 * is what tells the two apart.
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
public class PurchaseTr3Notify {

    /**
     * 接口版本号
     */
    private String version;
    private TxnMsgContent TxnMsgContent;

    /**
     * No-argument constructor that JAXB needs, declared because the two-argument constructor
     * removes the implicit one.
     */
    public PurchaseTr3Notify(){

    }


    public PurchaseTr3Notify(String version, module.laohu.commons.pay.bill99api.model.TxnMsgContent txnMsgContent) {
        this.version = version;
        TxnMsgContent = txnMsgContent;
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
