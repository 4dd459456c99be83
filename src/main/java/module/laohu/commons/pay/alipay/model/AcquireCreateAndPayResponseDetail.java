package module.laohu.commons.pay.alipay.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Field access binds each private field by its own name, so the snake_case names must stay as
 * written to match the XML tags. Every value is kept as the raw string received.
 */
@XmlRootElement(name="detail")
@XmlAccessorType(XmlAccessType.FIELD)
public class AcquireCreateAndPayResponseDetail {
    //下单并支付处理结果响应码
    private String result_code;
    //支付宝交易号
    private String trade_no;
    //商户网站唯一订单号
    private String out_trade_no;
    //买家支付宝用户号
    private String buyer_user_id;
    //买家支付宝账号
    private String buyer_logon_id;
    //详细错误码
    private String detail_error_code;
    //详细错误描述
    private String detail_error_des;
    
	/**
	 * Under field access the accessors play no part in XML binding. Renaming a getter or setter
	 * leaves the tags unchanged, but renaming a field changes its tag.
	 */
	public String getResult_code() {
		return result_code;
	}
	/**
	 * result_code is kept as text, so compare it as a string rather than parsing it.
	 */
	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}
	public String getTrade_no() {
		return trade_no;
	}
	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}
	public String getOut_trade_no() {
		return out_trade_no;
	}
	public void setOut_trade_no(String out_trade_no) {
		this.out_trade_no = out_trade_no;
	}
	public String getBuyer_user_id() {
		return buyer_user_id;
	}
	public void setBuyer_user_id(String buyer_user_id) {
		this.buyer_user_id = buyer_user_id;
	}
	public String getBuyer_logon_id() {
		return buyer_logon_id;
	}
	public void setBuyer_logon_id(String buyer_logon_id) {
		this.buyer_logon_id = buyer_logon_id;
	}
	/**
	 * The two detail error fields stay null when the reply leaves their elements out, as a
	 * successful reply may.
	 */
	public String getDetail_error_code() {
		return detail_error_code;
	}
	public void setDetail_error_code(String detail_error_code) {
		this.detail_error_code = detail_error_code;
	}
	public String getDetail_error_des() {
		return detail_error_des;
	}
	public void setDetail_error_des(String detail_error_des) {
		this.detail_error_des = detail_error_des;
	}
	
}
