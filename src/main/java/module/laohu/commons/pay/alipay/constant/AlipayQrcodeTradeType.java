/*
 * Encodes the trade type of a QR code: int code 0 (direct) sends "1" and code 1 (guarantee) sends
 * "2", so the value sent is the code plus one.
 */
package module.laohu.commons.pay.alipay.constant;

public enum AlipayQrcodeTradeType {
	DIRECT(0,"1"),//即时到账
	GUARANTEE(1,"2");	//担保
	
	private int type;
	private String param;
	/**
     * 构造函数
     */
	AlipayQrcodeTradeType(int type,String param) {
		this.type = type;
		this.param = param;
	}
	public int getType() {
		return this.type;
	}
	public String getParam() {
		return this.param;
	}
	public static AlipayQrcodeTradeType getEnum(int type) {
		for (AlipayQrcodeTradeType st : AlipayQrcodeTradeType.values()) {
			if (st.getType() == type) {
				return st;
			}
		}
		return null;
	}
}
