/*
 * Lists the supported signature types, each tied to a lowercase code string that configuration
 * values are matched against.
 */
package module.laohu.commons.pay.yeepay.constant;

import org.apache.commons.lang.StringUtils;

/**
 * 签名方式
 */
public enum YeepaySignType {
	
	HMAC("hmac");
	
	private String signType;
	
	YeepaySignType(String signType) {
		this.signType = signType;
	}
	
	
	public String getSignType() {
		return this.signType;
	}
	
	/**
	 * Lookup is case-insensitive, so "HMAC" or "hmac" gives HMAC. Blank or unknown input gives
	 * null.
	 */
	public static YeepaySignType getEnum(String signType) {
		if(StringUtils.isBlank(signType))
			return null;
		for(YeepaySignType st: values()) {
			if(st.getSignType().equalsIgnoreCase(signType)) {
				return st;
			}
		}
		return null;
	}

}
