/*
 * Pairs each QR code operation with an int code and the lowercase word sent as its request
 * parameter.
 */
package module.laohu.commons.pay.alipay.constant;

public enum AlipayQrcodeMethod {
	ADD(0,"add"),//创建二维码
	MODIFY(1,"modify"),
	STOP(2,"stop"),
	RESTART(3,"restart");
	
	private int method;
	private String param;
	/**
     * 构造函数
     */
	AlipayQrcodeMethod(int method,String param) {
		this.method = method;
		this.param = param;
	}
	public int getMethod() {
		return this.method;
	}
	public String getParam() {
		return this.param;
	}
	public static AlipayQrcodeMethod getEnum(int method) {
		for (AlipayQrcodeMethod st : AlipayQrcodeMethod.values()) {
			if (st.getMethod() == method) {
				return st;
			}
		}
		// Unmatched codes, such as -1 or 4, return null, so callers must check before calling
		// getParam.
		return null;
	}
}
