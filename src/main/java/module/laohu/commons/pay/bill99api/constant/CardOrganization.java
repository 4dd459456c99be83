/*
 * Maps card organization codes to constants; getEnum needs an exact, case-sensitive match and
 * returns null otherwise, including for null.
 */
package module.laohu.commons.pay.bill99api.constant;

public enum CardOrganization {
	
	VI("VI"),
	MC("MC"),
	AX("AX"),
	DC("DC"),
	JC("JC"),
	CU("CU");
	
	private final String type;
	
	CardOrganization(String type) {
		this.type = type;
	}
	
	public String getType() {
		return type;
	}
	
	public static CardOrganization getEnum(String type) {
		for(CardOrganization enumItem : values()) {
			if(enumItem.getType().equals(type)) {
				return enumItem;
			}
		}
		return null;
	}

}
