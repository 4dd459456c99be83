/*
 * Lists bank categories, each with a short id, a display name and a regular expression used to
 * recognise free-form bank names. getEnumByRegex tries the patterns in declaration order and
 * returns the first that matches the whole name. Declaration order therefore matters where
 * patterns overlap. For example, "中国邮政储蓄银行" matches PSBC's ".*邮[政]?储[蓄]?.*" before it reaches
 * POST's ".*中国邮政.*".
 */
package module.laohu.commons.pay.bill99api.constant;

import org.apache.commons.lang.StringUtils;

/**
 * 银行类别
 *
 */
public enum BankCategory {
	
	ICBC("ICBC", "中国工商银行", ".*工商银行.*"),
	ABC("ABC", "中国农业银行", ".*农业银行.*"),
	BOC("BOC", "中国银行", ".*中国银行.*"),
	CCB("CCB", "中国建设银行", ".*建设银行.*"),
	CMB("CMB", "中国招商银行", ".*招商银行.*"),
	BCOM("BCOM", "中国交通银行", ".*交通银行.*"),
	SPDB("SPDB", "浦发银行", ".*浦发银行.*"),
	CITIC("CITIC", "中信银行", ".*中信银行.*"),
	CIB("CIB", "兴业银行", ".*兴业银行.*"),
	CMBC("CMBC", "中国民生银行", ".*民生银行.*"),
	PAB("PAB", "平安银行", ".*平安银行.*"),
	/**
	 * The optional characters let both the short and the long form match, for example "广发银行" and
	 * "广东发展银行".
	 */
	GDB("GDB", "广发银行", ".*广[东]?发[展]?银行.*"),
	PSBC("PSBC", "中国邮政储蓄银行", ".*邮[政]?储[蓄]?.*"),
	CEB("CEB", "中国光大银行", ".*光大银行.*"),
	HXB("HXB", "华夏银行", ".*华夏银行.*"),
	GZRCC("GZRCC", "广州农商银行", ".*广州农[村]?商[业]?银行.*"),
	GZCB("GZCB", "广州银行", ".*广州银行.*"),
	CUPS("CUPS", "中国银联", ".*银联.*"),
	SRCB("SRCB", "上海农商银行", ".*上海农[村]?商[业]?银行.*"),
	POST("POST", "中国邮政", ".*中国邮政.*"),
	BOB("BOB", "北京银行", ".*北京银行.*"),
	CBHB("CBHB", "渤海银行", ".*渤海银行.*"),
	BJRCB("BJRCB", "北京农商银行", ".*北京农[村]?商[业]?银行.*"),
	NJCB("NJCB", "南京银行", ".*南京银行.*"),
	BEA("BEA", "东亚银行", ".*东亚银行.*"),
	NBCB("NBCB", "宁波银行", ".*宁波银行.*"),
	HZB("HZB", "杭州银行", ".*杭州银行.*"),
	HSB("HSB", "徽商银行", ".*徽商银行.*"),
	CZB("CZB", "浙商银行", ".*浙商银行.*"),
	SHB("SHB", "上海银行", ".*上海银行.*"),
	JSB("JSB", "江苏银行", ".*江苏银行.*"),
	DLB("DLB", "大连银行", ".*大连银行.*");
	
	private final String id;
	private final String name;
	private final String regex;

	BankCategory(String id, String name, String regex) {
		this.id = id;
		this.name = name;
		this.regex = regex;
	}
	
	public String getId() {
		return id;
	}
	
	public String getName() {
		return name;
	}
	
	public String getRegex() {
		return regex;
	}
	
	/**
	 * String.matches needs the entire input to match, which is why every pattern is wrapped in
	 * ".*"; "中国工商银行北京分行" therefore gives ICBC. Blank input or no match returns null.
	 */
	public static BankCategory getEnumByRegex(String name) {
		if(StringUtils.isBlank(name)) {
			return null;
		}
		for(BankCategory enumItem : values()) {
			if(name.matches(enumItem.getRegex())) {
				return enumItem;
			}
		}
		return null;
	}
	
}
