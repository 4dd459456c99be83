/*
 * Maps transaction type codes to constants; getEnum needs an exact, case-sensitive match and
 * returns null for anything else.
 */
package module.laohu.commons.pay.bill99api.constant;

/**
 * 交易类型
 *
 */
public enum TxnType {
	
	PUR("PUR"),
	INP("INP"),
	PRE("PRE"),
	CFM("CFM"),
	VTX("VTX"),
	RFD("RFD");

	private final String type;
	
	TxnType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public static TxnType getEnum(String type) {
		for(TxnType enumItem : values()) {
			if(enumItem.getType().equals(type)) {
				return enumItem;
			}
		}
		return null;
	}

}
