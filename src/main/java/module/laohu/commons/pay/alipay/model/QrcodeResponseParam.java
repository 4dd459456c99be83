/*
 * JAXB binding for a <response> root whose detail child element becomes a QrcodeResponseDetail
 * through field access.
 */
package module.laohu.commons.pay.alipay.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="response")
@XmlAccessorType(XmlAccessType.FIELD)
public class QrcodeResponseParam {
    private QrcodeResponseDetail detail;

	public QrcodeResponseDetail getDetail() {
		return detail;
	}

	public void setDetail(QrcodeResponseDetail detail) {
		this.detail = detail;
	}
}
