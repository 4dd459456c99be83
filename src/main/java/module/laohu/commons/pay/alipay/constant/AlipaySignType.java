/*
 * Pairs each signing algorithm with an int code and the name sent as the sign type parameter;
 * getEnum maps the int code back to a constant.
 */
package module.laohu.commons.pay.alipay.constant;

public enum AlipaySignType {
	MD5(0,"MD5"),
	RSA(1,"RSA"),
	DSA(2,"DSA");
	
	private int signType;
	private String signParam;
	/**
     * 构造函数
     */
	AlipaySignType(int signType,String signParam) {
		this.signType = signType;
		this.signParam = signParam;
	}
	public int getSignType() {
		return this.signType;
	}
	public String getSignParam() {
		return this.signParam;
	}
	public static AlipaySignType getEnum(int signType) {
		for (AlipaySignType st : AlipaySignType.values()) {
			if (st.getSignType() == signType) {
				return st;
			}
		}
		// Codes outside 0 to 2 yield null.
		return null;
	}
}
