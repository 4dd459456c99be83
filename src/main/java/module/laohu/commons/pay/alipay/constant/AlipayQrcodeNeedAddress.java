/*
 * Encodes whether the user must fill in an address: int code 0 sends "T" and code 1 sends "F".
 */
package module.laohu.commons.pay.alipay.constant;

public enum AlipayQrcodeNeedAddress {
	TRUE(0,"T"),//需要用户填写地址
	FALSE(1,"F");	//不需要用户填写地址
	
	private int type;
	private String param;
	/**
     * 构造函数
     */
	AlipayQrcodeNeedAddress(int type,String param) {
		this.type = type;
		this.param = param;
	}
	public int getType() {
		return this.type;
	}
	public String getParam() {
		return this.param;
	}
	public static AlipayQrcodeNeedAddress getEnum(int type) {
		for (AlipayQrcodeNeedAddress st : AlipayQrcodeNeedAddress.values()) {
			if (st.getType() == type) {
				return st;
			}
		}
		// Any code other than 0 or 1 returns null.
		return null;
	}
}
