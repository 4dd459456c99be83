/*
 * Currency-type enum with the single constant CNY; getEnum maps its code string back to the
 * constant.
 */
package module.laohu.commons.pay.weixin.constant;

/**
 * @Description 微信支付-支付货币类型
 */
public enum FeeType {

    /** 人民币  */
    CNY("CNY");

    private final String type;

    private FeeType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Only null is short-circuited; an empty or unknown string runs through the loop and also
     * returns null, and the match is case-sensitive.
     */
    public static FeeType getEnum(String type) {
        if(type == null) return null;

        for (FeeType st : FeeType.values()) {
            if (st.getType().equals(type))
                return st;
        }
        return null;
    }

}
