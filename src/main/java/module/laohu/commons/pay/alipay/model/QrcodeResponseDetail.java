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
public class QrcodeResponseDetail {
    //处理结果码
    private String result_code;
    //错误信息
    private String error_message;
    //二维码码串
    private String qrcode;
    //二维码图片地址
    private String qrcode_img_url;
    
	/**
	 * Binding goes through the fields, so renaming these accessors does not change the XML tags.
	 */
	public String getResult_code() {
		return result_code;
	}
	public void setResult_code(String result_code) {
		this.result_code = result_code;
	}
	public String getError_message() {
		return error_message;
	}
	public void setError_message(String error_message) {
		this.error_message = error_message;
	}
	/**
	 * qrcode holds the code string itself, and qrcode_img_url a separate image address. Either is
	 * null if its element is absent.
	 */
	public String getQrcode() {
		return qrcode;
	}
	public void setQrcode(String qrcode) {
		this.qrcode = qrcode;
	}
	public String getQrcode_img_url() {
		return qrcode_img_url;
	}
	public void setQrcode_img_url(String qrcode_img_url) {
		this.qrcode_img_url = qrcode_img_url;
	}
	
}
