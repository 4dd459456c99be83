/*
 * Maps identity document type codes to constants. The codes are strings and not contiguous, so
 * look them up through getEnum rather than by position. An unknown or null code returns null.
 */
package module.laohu.commons.pay.bill99api.constant;

/**
 * 证件类型
 *
 */
public enum IdType {
	
	ID("0"),
	PASSPORT("1"),
	ARMY("2"),
	SOLDIER("3"),
	GAT("4"),
	TEMPID("5"),
	REGISTRATION("6"),
	OTHERS("7"),
	POLICE("9"),
	FOREIGN("12"),
	BACKHOME("15"),
	COMPANY("16"),
	CORPORATION("17"),
	TAIWAN("18");
	
	private final String type;

	IdType(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public static IdType getEnum(String type) {
		for(IdType enumItem : values()) {
			if(enumItem.getType().equals(type)) {
				return enumItem;
			}
		}
		return null;
	}

}
