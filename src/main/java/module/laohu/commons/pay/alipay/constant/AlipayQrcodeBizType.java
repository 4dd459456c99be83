/*
 * Pairs each QR code business kind with an int code and the string value sent as its request
 * parameter.
 */
package module.laohu.commons.pay.alipay.constant;

public enum AlipayQrcodeBizType {
	PRODUCT(0,"10"),//创建商品二维码
	MERCHANT(1,"9"),
	URL(2,"11"),	//创建URL二维码但不含点餐等功能
	URL_PRE(3,"12");
	
	private int type;
	private String param;
	/**
     * 构造函数
     */
	AlipayQrcodeBizType(int type,String param) {
		this.type = type;
		this.param = param;
	}
	public int getType() {
		return this.type;
	}
	public String getParam() {
		return this.param;
	}
	public static AlipayQrcodeBizType getEnum(int type) {
		for (AlipayQrcodeBizType st : AlipayQrcodeBizType.values()) {
			if (st.getType() == type) {
				return st;
			}
		}
		// An int code that matches no constant, such as 4, yields null rather than an exception.
		return null;
	}
}
