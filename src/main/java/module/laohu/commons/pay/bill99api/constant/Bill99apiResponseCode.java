/*
 * Maps API response codes to constants; getEnum matches exactly and case-sensitively, so "c0" or
 * null return null.
 */
package module.laohu.commons.pay.bill99api.constant;

public enum Bill99apiResponseCode {
	
	SUCCESS("00"),
	PROCESSING("C0");
	
	private final String code;
	
	Bill99apiResponseCode(String code) {
		this.code = code;
	}
	
	public String getCode() {
		return code;
	}
	
	public static Bill99apiResponseCode getEnum(String code) {
		for(Bill99apiResponseCode enumItem : values()) {
			if(enumItem.getCode().equals(code)) {
				return enumItem;
			}
		}
		return null;
	}

}
