/*
 * Trade states reported by WeChat Pay, each wrapping the exact string that appears in a message,
 * with a lookup from that string back to the constant.
 */
package module.laohu.commons.pay.weixin.constant;

/**
 * @Description 微信支付-交易状态
 */
public enum TradeState {

    /** 支付成功 */
    SUCCESS("SUCCESS"),

    /** 转入退款 */
    REFUND("REFUND"),

    /** 未支付 */
    NOTPAY("NOTPAY"),

    /** 已关闭 */
    CLOSED("CLOSED"),

    /** 已撤销 */
    REVOKED("REVOKED"),

    /** 用户支付中 */
    USERPAYING("USERPAYING"),

    /** 支付失败 */
    PAYERROR("PAYERROR");

    private final String state;

    private TradeState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public static TradeState getEnum(String state) {
        // Guard against null input; the loop would return null anyway, because equals(null) is
        // false.
        if(state == null) return null;

        for (TradeState st : TradeState.values()) {
            // Exact, case-sensitive match, so "success" or " SUCCESS" falls through to null.
            if (st.getState().equals(state))
                return st;
        }
        return null;
    }

}
