/*
 * A JAXB model that an order-query reply unmarshals into, read from an <xml> root whose child
 * elements match the field names as they stand. Any element that is absent leaves its field null,
 * and that includes the Integer amounts, which are boxed so they can hold null. Status, type and
 * time values are kept here as raw text. Their typed forms live in QueryOrderResult as enums and a
 * Date, so any code that fills one from the other has to convert each of them.
 */
package module.laohu.commons.pay.weixin.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 微信支付-查询订单响应
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class QueryOrderResponse {

    // 返回状态码
    private String return_code;
    // 返回信息
    private String return_msg;
    // 公众账号ID
    private String appid;
    // 商户号
    private String mch_id;
    // 随机字符串
    private String nonce_str;
    // 签名
    private String sign;
    // 业务结果
    private String result_code;
    // 错误代码
    private String err_code;
    // 错误代码描述
    private String err_code_des;
    // 设备号
    private String device_info;
    // 用户标识
    private String openid;
    // 是否关注公众账号
    private String is_subscribe;
    // 交易类型
    private String trade_type;
    // 交易状态
    private String trade_state;
    // 付款银行
    private String bank_type;
    // 总金额，单位分
    private Integer total_fee;
    // 货币类型
    private String fee_type;
    // 现金支付金额
    private Integer cash_fee;
    // 现金支付货币类型
    private String cash_fee_type;
    // 代金券金额
    private Integer coupon_fee;
    // 代金券使用数量
    private Integer coupon_count;
    // 微信订单号
    private String transaction_id;
    // 商户订单号
    private String out_trade_no;
    // 附加数据
    private String attach;
    // 支付完成时间
    private String time_end;
    // 交易状态描述
    private String trade_state_desc;

    /**
     * This is the first of two status fields. The result_code further down carries the second, so
     * a maintainer should read both before trusting the rest of the reply.
     */
    public String getReturn_code() {
        return return_code;
    }

    public void setReturn_code(String return_code) {
        this.return_code = return_code;
    }

    public String getReturn_msg() {
        return return_msg;
    }

    public void setReturn_msg(String return_msg) {
        this.return_msg = return_msg;
    }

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

    public String getNonce_str() {
        return nonce_str;
    }

    public void setNonce_str(String nonce_str) {
        this.nonce_str = nonce_str;
    }

    /**
     * The value is held as received and this class never verifies it.
     */
    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    /**
     * This is read as plain text and set only if the reply carries the element. A null means the
     * element was absent, not that the call failed.
     */
    public String getResult_code() {
        return result_code;
    }

    public void setResult_code(String result_code) {
        this.result_code = result_code;
    }

    public String getErr_code() {
        return err_code;
    }

    public void setErr_code(String err_code) {
        this.err_code = err_code;
    }

    public String getErr_code_des() {
        return err_code_des;
    }

    public void setErr_code_des(String err_code_des) {
        this.err_code_des = err_code_des;
    }

    public String getDevice_info() {
        return device_info;
    }

    public void setDevice_info(String device_info) {
        this.device_info = device_info;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getIs_subscribe() {
        return is_subscribe;
    }

    public void setIs_subscribe(String is_subscribe) {
        this.is_subscribe = is_subscribe;
    }

    public String getTrade_type() {
        return trade_type;
    }

    public void setTrade_type(String trade_type) {
        this.trade_type = trade_type;
    }

    /**
     * This is raw text here, while QueryOrderResult.tradeState is a TradeState enum. Text that
     * matches no constant has to be handled wherever the two are mapped.
     */
    public String getTrade_state() {
        return trade_state;
    }

    public void setTrade_state(String trade_state) {
        this.trade_state = trade_state;
    }

    /**
     * This is kept as text, while the typed form is QueryOrderResult.bankType.
     */
    public String getBank_type() {
        return bank_type;
    }

    public void setBank_type(String bank_type) {
        this.bank_type = bank_type;
    }

    /**
     * This is an Integer, so it is null when the element is missing. Unboxing it into an int, for
     * example with int fee = r.getTotal_fee(), would then throw NullPointerException.
     */
    public Integer getTotal_fee() {
        return total_fee;
    }

    public void setTotal_fee(Integer total_fee) {
        this.total_fee = total_fee;
    }

    public String getFee_type() {
        return fee_type;
    }

    public void setFee_type(String fee_type) {
        this.fee_type = fee_type;
    }

    /**
     * This is boxed like total_fee and is null when the reply omits it.
     */
    public Integer getCash_fee() {
        return cash_fee;
    }

    public void setCash_fee(Integer cash_fee) {
        this.cash_fee = cash_fee;
    }

    public String getCash_fee_type() {
        return cash_fee_type;
    }

    public void setCash_fee_type(String cash_fee_type) {
        this.cash_fee_type = cash_fee_type;
    }

    /**
     * This is null whenever the reply has no coupon element. Callers must not assume zero.
     */
    public Integer getCoupon_fee() {
        return coupon_fee;
    }

    public void setCoupon_fee(Integer coupon_fee) {
        this.coupon_fee = coupon_fee;
    }

    /**
     * This is null rather than 0 when the element is absent.
     */
    public Integer getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(Integer coupon_count) {
        this.coupon_count = coupon_count;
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

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    /**
     * This is held as the reply's text. The Date form is QueryOrderResult.timeEnd, and this class
     * does not parse it.
     */
    public String getTime_end() {
        return time_end;
    }

    public void setTime_end(String time_end) {
        this.time_end = time_end;
    }

    public String getTrade_state_desc() {
        return trade_state_desc;
    }

    public void setTrade_state_desc(String trade_state_desc) {
        this.trade_state_desc = trade_state_desc;
    }
}
