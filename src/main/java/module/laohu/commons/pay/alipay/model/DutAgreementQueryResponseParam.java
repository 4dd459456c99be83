/*
 * JAXB unmarshals a <response> root into this class and, because field access is set, reads the
 * userAgreementInfo child element straight into the field.
 */
package module.laohu.commons.pay.alipay.model;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name="response")
@XmlAccessorType(XmlAccessType.FIELD)
public class DutAgreementQueryResponseParam {
	private UserAgreementInfo userAgreementInfo;//签约信息

	public UserAgreementInfo getUserAgreementInfo() {
		return userAgreementInfo;
	}

	public void setUserAgreementInfo(UserAgreementInfo userAgreementInfo) {
		this.userAgreementInfo = userAgreementInfo;
	}
	
	
}
