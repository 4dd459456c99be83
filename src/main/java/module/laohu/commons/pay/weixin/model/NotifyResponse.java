/*
 * A JAXB model for a two-field reply, marshalled as an <xml> root element. Because access is
 * FIELD, JAXB binds the fields themselves rather than the getters, so each child element is named
 * exactly as its field, underscores included, and a null field is left out of the output.
 */
package module.laohu.commons.pay.weixin.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 微信支付-支付结果通知应答
 */
@XmlRootElement(name = "xml")
@XmlAccessorType(XmlAccessType.FIELD)
public class NotifyResponse {

    // 返回状态码
    private String return_code;
    // 返回信息
    private String return_msg;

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
}
