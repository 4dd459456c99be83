/*
 * Signing algorithms for the WAP flow: RSA is sent as "0001" rather than its name, unlike
 * AlipaySignType, while MD5 keeps its name.
 */
package module.laohu.commons.pay.alipay.constant;

public enum AlipayWapSignType {
	MD5(0,"MD5"),
	RSA(1,"0001");
	
	private int signType;
	private String signParam;
	/**
     * 构造函数
     */
	AlipayWapSignType(int signType,String signParam) {
		this.signType = signType;
		this.signParam = signParam;
	}
	public int getSignType() {
		return this.signType;
	}
	public String getSignParam() {
		return this.signParam;
	}
	public static AlipayWapSignType getEnum(int signType) {
		for (AlipayWapSignType st : AlipayWapSignType.values()) {
			if (st.getSignType() == signType) {
				return st;
			}
		}
		// Codes other than 0 and 1 yield null.
		return null;
	}
}
