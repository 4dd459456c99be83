/*
 * Maps trade flag strings to constants. Some flags are mixed case, such as "QuickPay", and getEnum
 * compares case-sensitively, so "quickpay" returns null, as does null.
 */
package module.laohu.commons.pay.bill99api.constant;

/**
 * 交易标志
 *
 */
public enum TradeFlag {
		
	WHO("WHO"),
	WHT("WHT"),
	DYP("DYP"),
	TOP("TOP"),
	PVU("PVU"),
	EFR("EFR"),
	IVR("IVR"),
	IVRTOP("IVRTOP"),
	CEC("CEC"),
	QuickPay("QuickPay"),
	CNPay01("CNPay01"),
	QPay01("QPay01"),
	QPay02("QPay02");
	
	private final String flag;
	
	TradeFlag(String flag) {
		this.flag = flag;
	}
	
	public String getFlag() {
		return flag;
	}
	
	public static TradeFlag getEnum(String flag) {
		for(TradeFlag enumItem : values()) {
			if(enumItem.getFlag().equals(flag)) {
				return enumItem;
			}
		}
		return null;
	}

}
