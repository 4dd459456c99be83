/*
 * A JAXB model for an order-placing request, marshalled as an <xml> root with each child element
 * named exactly as its field, since FIELD access binds the fields directly. Every String field
 * that is left null is dropped from the XML. total_fee is a primitive int, so it is always
 * written, and it is written as 0 if never set. The class holds values only: it formats no times,
 * generates no nonce and computes no signature.
 */
package module.laohu.commons.pay.weixin.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 微信支付-统一下单请求
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class UnifiedOrderRequest {

    // 公众账号ID
    private String appid;
    // 商户号
    private String mch_id;
    // 设备号
    private String device_info;
    // 随机字符串
    private String nonce_str;
    // 签名
    private String sign;
    // 商品描述
    private String body;
    // 商品详情
    private String detail;
    // 附加数据
    private String attach;
    // 商户订单号
    private String out_trade_no;
    // 货币类型
    private String fee_type;
    // 总金额，单位分
    private int total_fee;
    // 终端IP
    private String spbill_create_ip;
    // 交易起始时间
    private String time_start;
    // 交易结束时间
    private String time_expire;
    // 商品标记
    private String goods_tag;
    // 通知地址
    private String notify_url;
    // 交易类型
    private String trade_type;
    // 商品ID
    private String product_id;
    // 指定支付方式
    private String limit_pay;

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

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    /**
     * The value is stored as given, and this class does not generate it.
     */
    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    /**
     * The value is stored as given and is not computed here, so it reflects whatever the other
     * fields held when the caller computed it.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public String getOut_trade_no() {
        return out_trade_no;
    }

    public void setOut_trade_no(String out_trade_no) {
        this.out_trade_no = out_trade_no;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    /**
     * This is a primitive int, so an unset amount still marshals as <total_fee>0</total_fee>
     * rather than being omitted. No range is enforced.
     */
    public int getTotal_fee() {
        return total_fee;
    }

    /**
     * Any int is accepted, including zero and negative values.
     */
    public void setTotal_fee(int total_fee) {
        this.total_fee = total_fee;
    }

    public String getSpbill_create_ip() {
        return spbill_create_ip;
    }

    public void setSpbill_create_ip(String spbill_create_ip) {
        this.spbill_create_ip = spbill_create_ip;
    }

    /**
     * This is a free-form String, and the class checks neither its format nor that it comes before
     * time_expire.
     */
    public String getTime_start() {
        return time_start;
    }

    public void setTime_start(String time_start) {
        this.time_start = time_start;
    }

    /**
     * This is left out of the XML when it is null.
     */
    public String getTime_expire() {
        return time_expire;
    }

    public void setTime_expire(String time_expire) {
        this.time_expire = time_expire;
    }

    public String getGoods_tag() {
        return goods_tag;
    }

    public void setGoods_tag(String goods_tag) {
        this.goods_tag = goods_tag;
    }

    /**
     * This is stored as text and not checked to be a URL.
     */
    public String getNotify_url() {
        return notify_url;
    }

    public void setNotify_url(String notify_url) {
        this.notify_url = notify_url;
    }

    /**
     * This is a String rather than the TradeType enum, so any text is accepted and sent.
     */
    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getLimit_pay() {
        return limit_pay;
    }

    public void setLimit_pay(String limit_pay) {
        this.limit_pay = limit_pay;
    }
}
