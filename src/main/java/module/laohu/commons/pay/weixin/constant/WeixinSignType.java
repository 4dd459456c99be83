/*
 * Signature-type enum whose one constant, MD5, carries an integer id and a parameter string;
 * getEnum looks it up by the integer.
 */
package module.laohu.commons.pay.weixin.constant;

/**
 * @Description 微信签名类型
 */
public enum WeixinSignType {
    MD5(0, "0");

    private int signType;
    private String signParam;

    private WeixinSignType(int signType, String signParam) {
        this.signType = signType;
        this.signParam = signParam;
    }

    public int getSignType() {
        return signType;
    }

    public String getSignParam() {
        return signParam;
    }

    /**
     * Takes a primitive int, so no null check is needed; getEnum(0) returns MD5 and any other
     * value returns null.
     */
    public static WeixinSignType getEnum(int signType) {
        for (WeixinSignType st : WeixinSignType.values()) {
            if (st.getSignType() == signType)
                return st;
        }
        return null;
    }

}
