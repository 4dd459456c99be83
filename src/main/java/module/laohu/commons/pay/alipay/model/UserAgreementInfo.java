/*
 * Holds one withholding agreement record as read from XML: JAXB fills its fourteen string fields
 * directly, and the getters and setters only expose them to Java code. Every value, times
 * included, stays as raw text, so any parsing or status checks happen in callers.
 */
package module.laohu.commons.pay.alipay.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * With field access and no per-field annotations, each child element name must match a field name
 * exactly, underscores included, for example <agreement_no> or <sign_modify_time>. When this class
 * is nested, the enclosing field's name decides its element name instead.
 */
@XmlRootElement(name="userAgreementInfo")
@XmlAccessorType(XmlAccessType.FIELD)
public class UserAgreementInfo {
    //协议需要填充的详细信息，字典类型JSON字符串
    private String agreement_detail;
    //协议过期时间
    private String invalid_time;
    //协议签署方类型，PARTNER代表商户，UID是代表产生用户，OPENID是代表产生用户
    private String pricipal_type;
    //协议签署方ID，对应的PARTNER,UID或OPENID，必须填写该参数
    private String principal_id;
    //代扣产品码，需要跟sign请求的代扣产品码一致
    private String product_code;
    //协议应用的场景，目前支持IVR_ORDER
    private String scene;
    //协议状态，NORMAL代表执行中协议，STOP代表暂停的协议
    private String status;
    //协议签署方ID，对应的PARTNER,UID或OPENID
    private String thirdpart_id;
    //协议签署方类型，PARTNER代表商户，UID是代表产生用户，OPENID是代表产生用户
    private String thirdpart_type;
    //协议生效时间，只为空
    private String valid_time;
    //协议签约时间
    private String sign_time;
    //协议修改时间
    private String sign_modify_time;
    //外部请求号，商户网站使用的代扣协议签约请求号
    private String external_sign_no;
	//协议号，代扣协议的唯一标识
    private String agreement_no;
    
    
    
	/**
	 * Returns null when the response carried no agreement_no element, since JAXB leaves unmatched
	 * fields at their default.
	 */
	public String getAgreement_no() {
		return agreement_no;
	}
	public void setAgreement_no(String agreement_no) {
		this.agreement_no = agreement_no;
	}
	public String getExternal_sign_no() {
		return external_sign_no;
	}
	public void setExternal_sign_no(String external_sign_no) {
		this.external_sign_no = external_sign_no;
	}
	public String getAgreement_detail() {
		return agreement_detail;
	}
	public void setAgreement_detail(String agreement_detail) {
		this.agreement_detail = agreement_detail;
	}
	public String getInvalid_time() {
		return invalid_time;
	}
	public void setInvalid_time(String invalid_time) {
		this.invalid_time = invalid_time;
	}
	/**
	 * Accessor names follow the field spelling pricipal_type, so the XML element must be spelled
	 * the same way to be bound.
	 */
	public String getPricipal_type() {
		return pricipal_type;
	}
	public void setPricipal_type(String pricipal_type) {
		this.pricipal_type = pricipal_type;
	}
	public String getPrincipal_id() {
		return principal_id;
	}
	public void setPrincipal_id(String principal_id) {
		this.principal_id = principal_id;
	}
	public String getProduct_code() {
		return product_code;
	}
	public void setProduct_code(String product_code) {
		this.product_code = product_code;
	}
	public String getScene() {
		return scene;
	}
	public void setScene(String scene) {
		this.scene = scene;
	}
	/**
	 * status is not checked against NORMAL or STOP here; any text in the element is stored as is.
	 */
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getThirdpart_id() {
		return thirdpart_id;
	}
	public void setThirdpart_id(String thirdpart_id) {
		this.thirdpart_id = thirdpart_id;
	}
	public String getThirdpart_type() {
		return thirdpart_type;
	}
	public void setThirdpart_type(String thirdpart_type) {
		this.thirdpart_type = thirdpart_type;
	}
	/**
	 * Times come back as unparsed strings, so callers comparing valid_time with invalid_time must
	 * parse them first.
	 */
	public String getValid_time() {
		return valid_time;
	}
	public void setValid_time(String valid_time) {
		this.valid_time = valid_time;
	}
	public String getSign_time() {
		return sign_time;
	}
	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
	public String getSign_modify_time() {
		return sign_modify_time;
	}
	public void setSign_modify_time(String sign_modify_time) {
		this.sign_modify_time = sign_modify_time;
	}
	
    
}
