/*
 * Maps each signature method to the string code used in configuration, with a reverse lookup from
 * code to constant.
 */
package module.laohu.commons.pay.bill99.constant;

import org.apache.commons.lang.StringUtils;

public enum Bill99SignType {

	MD5("1"),
	RSA("4");
	
	private String signType;
	
	Bill99SignType(String signType) {
		this.signType = signType;
	}

	public String getSignType() {
		return signType;
	}
	
	/**
	 * Matches codes case-insensitively; blank or unknown input returns null.
	 */
	public static Bill99SignType getEnum(String signType) {
		if(StringUtils.isBlank(signType)) {
			return null;
		}
		for(Bill99SignType st : values()) {
			if(st.getSignType().equalsIgnoreCase(signType)) {
				return st;
			}
		}
		
		return null;
	}
	
}
