/*
 * Holds an order-query outcome in typed, camelCase form for callers. A success flag and an errMsg
 * sit beside the order data. Bank, fee, trade-state and trade-type values are enums, and the end
 * time is a Date. The class has no XML binding and no logic, so whatever fills it decides which
 * fields are set on failure.
 */
package module.laohu.commons.pay.weixin.model;

import java.util.Date;

import module.laohu.commons.pay.weixin.constant.BankType;
import module.laohu.commons.pay.weixin.constant.FeeType;
import module.laohu.commons.pay.weixin.constant.TradeState;
import module.laohu.commons.pay.weixin.constant.TradeType;

/**
 * 微信支付-查询订单结果
 */
public class QueryOrderResult {

    /**
     * This is a primitive, so a new instance reads false until it is set.
     */
    private boolean success;
    /**
     * This is null unless it is set, and nothing here ties it to the value of success.
     */
    private String errMsg;
    private String attach;
    /**
     * This is an enum, so only values that map to a BankType constant can be held.
     */
    private BankType bankType;
    private Integer cashFee;
    private FeeType cashFeeType;
    private Integer couponCount;
    private Integer couponFee;
    private String deviceInfo;
    private FeeType feeType;
    /**
     * Unlike the other coded values, this stays a String.
     */
    private String isSubscribe;
    private String openid;
    private String outTradeNo;
    /**
     * This is a parsed Date, whereas QueryOrderResponse keeps the same value as text.
     */
    private Date timeEnd;
    /**
     * This is boxed and may be null.
     */
    private Integer totalFee;
    /**
     * This is typed as TradeState. Unmapped or missing states can only be represented as null.
     */
    private TradeState tradeState;
    private String tradeStateDesc;
    /**
     * This is an enum, while the request and response models carry the same value as text.
     */
    private TradeType tradeType;
    private String transactionId;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getAttach() {
        return attach;
    }

    public void setAttach(String attach) {
        this.attach = attach;
    }

    public BankType getBankType() {
        return bankType;
    }

    public void setBankType(BankType bankType) {
        this.bankType = bankType;
    }

    public Integer getCashFee() {
        return cashFee;
    }

    public void setCashFee(Integer cashFee) {
        this.cashFee = cashFee;
    }

    public FeeType getCashFeeType() {
        return cashFeeType;
    }

    public void setCashFeeType(FeeType cashFeeType) {
        this.cashFeeType = cashFeeType;
    }

    public Integer getCouponCount() {
        return couponCount;
    }

    public void setCouponCount(Integer couponCount) {
        this.couponCount = couponCount;
    }

    public Integer getCouponFee() {
        return couponFee;
    }

    public void setCouponFee(Integer couponFee) {
        this.couponFee = couponFee;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public FeeType getFeeType() {
        return feeType;
    }

    public void setFeeType(FeeType feeType) {
        this.feeType = feeType;
    }

    public String getIsSubscribe() {
        return isSubscribe;
    }

    public void setIsSubscribe(String isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public void setOutTradeNo(String outTradeNo) {
        this.outTradeNo = outTradeNo;
    }

    public Date getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(Date timeEnd) {
        this.timeEnd = timeEnd;
    }

    public Integer getTotalFee() {
        return totalFee;
    }

    public void setTotalFee(Integer totalFee) {
        this.totalFee = totalFee;
    }

    public TradeState getTradeState() {
        return tradeState;
    }

    public void setTradeState(TradeState tradeState) {
        this.tradeState = tradeState;
    }

    public String getTradeStateDesc() {
        return tradeStateDesc;
    }

    public void setTradeStateDesc(String tradeStateDesc) {
        this.tradeStateDesc = tradeStateDesc;
    }

    public TradeType getTradeType() {
        return tradeType;
    }

    public void setTradeType(TradeType tradeType) {
        this.tradeType = tradeType;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }
}
