/*
 * Trade-type enum of four codes, each equal to its constant name; getEnum resolves a code string
 * to its constant.
 */
package module.laohu.commons.pay.weixin.constant;

/**
 * @Description 微信支付-交易类型
 */
public enum TradeType {

    /** 公众号支付  */
    JSAPI("JSAPI"),

    /** 原生扫码支付 */
    NATIVE("NATIVE"),

    /** app */
    APP("APP"),

    WAP("WAP");

    private final String type;

    private TradeType(String type) {
        this.type = type;
    }

    public String getType() {
        return this.type;
    }

    /**
     * Null returns null at once, and unknown codes yield null instead of throwing; getEnum("APP")
     * gives APP, getEnum("app") gives null.
     */
    public static TradeType getEnum(String type) {
        if(type == null) return null;

        for (TradeType st : TradeType.values()) {
            if (st.getType().equals(type))
                return st;
        }
        return null;
    }

}
