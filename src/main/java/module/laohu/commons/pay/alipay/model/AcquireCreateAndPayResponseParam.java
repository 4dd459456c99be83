/*
 * JAXB binds a <response> XML root to this class; with field access, its one detail field is
 * filled from a child element named detail.
 */
package module.laohu.commons.pay.alipay.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="response")
@XmlAccessorType(XmlAccessType.FIELD)
public class AcquireCreateAndPayResponseParam {
    private AcquireCreateAndPayResponseDetail detail;

	public AcquireCreateAndPayResponseDetail getDetail() {
		return detail;
	}

	public void setDetail(AcquireCreateAndPayResponseDetail detail) {
		this.detail = detail;
	}
    
}
