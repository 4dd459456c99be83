/*
 * A JAXB model for an order-query request body, marshalled as an <xml> root with one child element
 * per field, each named exactly as the field. Every field is a String, and JAXB writes no element
 * for a field left null, so only the fields a caller sets reach the wire. The class itself does no
 * validation and no signing.
 */
package module.laohu.commons.pay.weixin.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 微信支付-查询订单请求
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryOrderRequest {

    // 公众账号ID
    private String appid;
    // 商户号
    private String mch_id;
    // 微信订单号
    private String transaction_id;
    // 商户订单号
    private String out_trade_no;
    // 随机字符串
    private String nonce_str;
    // 签名
    private String sign;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public void setMch_id(String mch_id) {
        this.mch_id = mch_id;
    }

    public String getTransaction_id() {
        return transaction_id;
    }

    public void setTransaction_id(String transaction_id) {
        this.transaction_id = transaction_id;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    /**
     * The value is stored as given and nothing in this class computes or checks it.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
