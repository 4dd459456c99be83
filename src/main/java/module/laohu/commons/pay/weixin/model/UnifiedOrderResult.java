/*
 * Holds the outcome of placing an order for callers, as a success flag with either identifiers or
 * an error message, without any XML binding.
 */
package module.laohu.commons.pay.weixin.model;

/**
 * 微信支付-统一下单结果
 */
public class UnifiedOrderResult {

    /**
     * This is a primitive, so it reads false until it is set. The other three fields start as
     * null.
     */
    private boolean success;
    private String prepayId;
    private String qrcodeUrl;
    private String errMsg;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getPrepayId() {
        return prepayId;
    }

    public void setPrepayId(String prepayId) {
        this.prepayId = prepayId;
    }

    public String getQrcodeUrl() {
        return qrcodeUrl;
    }

    public void setQrcodeUrl(String qrcodeUrl) {
        this.qrcodeUrl = qrcodeUrl;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
}
