/*
 * Lists preorder error codes, each with an int code and an error string; getParam returns the same
 * text as the constant's name.
 */
package module.laohu.commons.pay.alipay.constant;

public enum AlipayQrcodePreorderErrCode {
	INVENTORY_NOT_ENOUGH(0,"INVENTORY_NOT_ENOUGH"),//库存不足
	PRICE_NOT_MATCH(1,"PRICE_NOT_MATCH"),	//价格错误
	CREATE_TRADE_FAILURE(2,"CREATE_TRADE_FAILURE"),	//创建交易失败
	OUT_SYSTEM_ERROR(3,"OUT_SYSTEM_ERROR"),//外部系统错误
	PARAM_ILLEGAL(4,"PARAM_ILLEGAL");	//参数非法
	
	private int type;
	private String param;
	/**
     * 构造函数
     */
	AlipayQrcodePreorderErrCode(int type,String param) {
		this.type = type;
		this.param = param;
	}
	public int getType() {
		return this.type;
	}
	public String getParam() {
		return this.param;
	}
	/**
	 * Searches values() in declaration order and returns the first constant whose int code equals
	 * type, or null if none does, for example 5.
	 */
	public static AlipayQrcodePreorderErrCode getEnum(int type) {
		for (AlipayQrcodePreorderErrCode st : AlipayQrcodePreorderErrCode.values()) {
			if (st.getType() == type) {
				return st;
			}
		}
		return null;
	}
}
