/*
 * Holds one merchant account's settings: an app id, a merchant id, a WeixinSignType and the
 * signing key. It is a plain holder with no validation, so each value is exactly what the caller
 * set, possibly null.
 */
package module.laohu.commons.pay.weixin.model;

import module.laohu.commons.pay.weixin.constant.WeixinSignType;

/**
 * 微信支付-商户账号配置
 */
public class WeixinAccountConfig {

    // 公众账号ID
    private String wxAppId;
    // 商户号
    private String merchantId;
    // 签名类型
    private WeixinSignType signType;
    // 签名密钥
    private String signKey;

    public String getWxAppId() {
        return wxAppId;
    }

    public void setWxAppId(String wxAppId) {
        this.wxAppId = wxAppId;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public WeixinSignType getSignType() {
        return signType;
    }

    public void setSignType(WeixinSignType signType) {
        this.signType = signType;
    }

    /**
     * The key is held as plain text in memory and returned unchanged.
     */
    public String getSignKey() {
        return signKey;
    }

    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }
}
