/*
 * Payment-method restriction enum pairing an integer type with a request parameter string; getEnum
 * looks constants up by the integer.
 */
package module.laohu.commons.pay.weixin.constant;

/**
 * @Description 微信支付-限制支付方式
 */
public enum LimitPayType {
    /** 禁用信用卡  */
    NO_CREDIT(0, "no_credit");

    private int type;
    private String weixinParam;

    private LimitPayType(int type, String weixinParam) {
        this.type = type;
        this.weixinParam = weixinParam;
    }

    public int getType() {
        return type;
    }

    public String getWeixinParam() {
        return weixinParam;
    }

    /**
     * A null Integer returns null first, which keeps the unboxing in the comparison below from
     * throwing; getEnum(0) gives NO_CREDIT, getEnum(1) gives null.
     */
    public static LimitPayType getEnum(Integer type) {
        if(type == null) return null;

        for (LimitPayType st : LimitPayType.values()) {
            if (st.getType() == type)
                return st;
        }
        return null;
    }

}
