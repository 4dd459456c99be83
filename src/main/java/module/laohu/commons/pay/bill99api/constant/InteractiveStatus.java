/*
 * Maps interactive status codes to constants; getEnum compares exactly and case-sensitively and
 * returns null for null or unknown input.
 */
package module.laohu.commons.pay.bill99api.constant;

public enum InteractiveStatus {
		
	TR1("TR1"),
	TR2("TR2"),
	TR3("TR3"),
	TR4("TR4");

	private final String status;
	
	InteractiveStatus(String status) {
		this.status = status;
	}
	
	public String getStatus() {
		return status;
	}
	
	public static InteractiveStatus getEnum(String status) {
		for(InteractiveStatus enumItem : values()) {
			if(enumItem.getStatus().equals(status)) {
				return enumItem;
			}
		}
		return null;
	}

}
