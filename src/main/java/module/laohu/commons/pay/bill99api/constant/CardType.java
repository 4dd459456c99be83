package module.laohu.commons.pay.bill99api.constant;

/**
 * 卡类型
 *
 */
public enum CardType {
	
	//全部
	ALL(""),
	//信用卡
	CREDIT("0001"),
	//借记卡
	DEBIT("0002");

	/**
	 * Each code is distinct, so at most one constant can match.
	 */
	private final String type;
	
	CardType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	/**
	 * Exact, case-sensitive code match; "" gives ALL, unknown or null input returns null.
	 */
	public static CardType getEnum(String type) {
		for(CardType enumItem : values()) {
			// equals is called on the constant's code, so a null argument cannot throw here.
			if(enumItem.getType().equals(type)) {
				return enumItem;
			}
		}
		return null;
	}

}
