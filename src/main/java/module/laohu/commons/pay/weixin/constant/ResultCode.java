/*
 * Business result codes SUCCESS and FAIL; getEnum turns a response code string into one of them.
 */
package module.laohu.commons.pay.weixin.constant;

import org.apache.commons.lang.StringUtils;

/**
 * @Description 微信支付-业务结果码
 */
public enum ResultCode {


    SUCCESS("SUCCESS"),
    FAIL("FAIL"),
    ;

    private final String code;

    private ResultCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * Blank strings return null up front; otherwise the match is exact and case-sensitive, so
     * "success" returns null rather than SUCCESS.
     */
    public static ResultCode getEnum(String code) {
        if (StringUtils.isBlank(code)) {
            return null;
        }

        for (ResultCode enumItem : ResultCode.values()) {
            if (enumItem.getCode().equals(code))
                return enumItem;
        }
        return null;
    }

}
