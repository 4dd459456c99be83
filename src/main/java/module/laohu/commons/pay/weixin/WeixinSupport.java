/*
 * Wraps two calls to the Weixin payment HTTP API, placing a native QR-code order and querying an
 * order, and checks incoming payment notifications. Each outbound call fills a request model with
 * account fields and a fresh nonce, then turns it into a string map via JSON. The map's non-blank
 * entries, sorted by key, are joined into the string that WeixinSign signs; the request is posted
 * as XML and the XML reply is parsed back into a model. A reply counts only after return_code is
 * SUCCESS and its own sign, recomputed the same way from the parsed fields, matches. Every method
 * is static, and no state is shared besides the logger and constants.
 */
package module.laohu.commons.pay.weixin;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import module.laohu.commons.pay.weixin.constant.BankType;
import module.laohu.commons.pay.weixin.constant.FeeType;
import module.laohu.commons.pay.weixin.constant.LimitPayType;
import module.laohu.commons.pay.weixin.constant.ResultCode;
import module.laohu.commons.pay.weixin.constant.TradeState;
import module.laohu.commons.pay.weixin.constant.TradeType;
import module.laohu.commons.pay.weixin.constant.WeixinSignType;
import module.laohu.commons.pay.weixin.model.NotifyRequest;
import module.laohu.commons.pay.weixin.model.NotifyResponse;
import module.laohu.commons.pay.weixin.model.QueryOrderRequest;
import module.laohu.commons.pay.weixin.model.QueryOrderResponse;
import module.laohu.commons.pay.weixin.model.QueryOrderResult;
import module.laohu.commons.pay.weixin.model.UnifiedOrderRequest;
import module.laohu.commons.pay.weixin.model.UnifiedOrderResponse;
import module.laohu.commons.pay.weixin.model.UnifiedOrderResult;
import module.laohu.commons.pay.weixin.model.WeixinAccountConfig;
import module.laohu.commons.util.DateUtils;
import module.laohu.commons.util.HttpClientUtil;
import module.laohu.commons.util.JsonUtils;
import module.laohu.commons.util.SecurityUtil;
import module.laohu.commons.util.XmlUtils;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 微信支付能力封装
 *
 */
@Service
public class WeixinSupport {
    protected static final Logger logger = LoggerFactory.getLogger(WeixinSupport.class);

    /**
     * Endpoint for placing an order; ORDER_QUERY below is the endpoint for looking one up.
     */
    private static final String UNIFIED_ORDER = "https://api.mch.weixin.qq.com/pay/unifiedorder";
    private static final String ORDER_QUERY = "https://api.mch.weixin.qq.com/pay/orderquery";
    private static final String DEFAULT_DEVICE_INFO = "WEB";
    /**
     * Fourteen digits from year to second with no separators. It is used for the outgoing
     * time_start and time_expire and for parsing time_end in query replies.
     */
    private static final String TIME_FORMATTER = "yyyyMMddHHmmss";

    /**
     * Shortcut for a QR-code order with empty description, attach and goods tag, and no time
     * window or pay limit. It returns the code URL rather than the prepay id.
     */
    public static String getQrcodePayUrl(String productName, String orderId, Long amount, String spbillCreateIp, String asyncNotifyUrl, String productId, WeixinAccountConfig weixinAccountConfig) {
        return getQrcodePayUrlWithOptions(productName, "", "", orderId, amount, spbillCreateIp, null, null, "", asyncNotifyUrl, productId, null, weixinAccountConfig, false);
    }

    /**
     * Returns the prepay id when isPrepay is true, otherwise the code URL, or null on any failure.
     * Null config, network error, empty or unparseable reply, bad sign and business error all end
     * as the same null, and the error message in the result is dropped. The amount is unboxed, so
     * a null amount throws.
     */
    public static String getQrcodePayUrlWithOptions(String productName, String productDesc, String extra, String orderId, Long amount,
                                                    String spbillCreateIp, Date timeStart, Date timeExpire, String goodsTag, String asyncNotifyUrl,
                                                    String productId, LimitPayType limitPayType, WeixinAccountConfig weixinAccountConfig, boolean isPrepay) {
        // A blank notify URL is only warned about and is still sent as is.
        if (StringUtils.isBlank(asyncNotifyUrl)) {
            logger.warn("[WeixinSupport] parameter 'asyncNotifyUrl' is blank.");
        }

        UnifiedOrderRequest request = new UnifiedOrderRequest();
        request.setAttach(extra); // 附加信息
        request.setBody(productName);
        request.setDetail(productDesc);
        request.setDevice_info(DEFAULT_DEVICE_INFO); // 终端设备号
        request.setNotify_url(asyncNotifyUrl); // 接收微信支付异步通知回调地址
        request.setOut_trade_no(orderId); // 支付订单号
        request.setProduct_id(productId); // 商品ID
        request.setSpbill_create_ip(spbillCreateIp); // 终端IP
        // Absent dates become empty strings, and sortLinkParams leaves blank values out of the
        // signed string.
        request.setTime_expire(timeExpire == null ? "" : DateUtils.formatAsString(timeExpire, TIME_FORMATTER)); // 交易结束时间
        request.setTime_start(timeStart == null ? "" : DateUtils.formatAsString(timeStart, TIME_FORMATTER)); // 交易起始时间
        // Long.intValue narrows to int, so the amount must fit in the int range.
        request.setTotal_fee(amount.intValue()); // 总金额，整型
        request.setTrade_type(TradeType.NATIVE.getType()); // 交易类型：NATIVE（扫码支付）
        request.setLimit_pay(limitPayType == null ? "" : limitPayType.getWeixinParam()); // 指定支付方式
        request.setGoods_tag(goodsTag == null ? "" : goodsTag); // 商品标记

        UnifiedOrderResult result = preOrder(request, weixinAccountConfig);
        if (result != null && result.isSuccess()) {
            if (isPrepay) {
                return result.getPrepayId();
            } else {
                return result.getQrcodeUrl();
            }
        }
        return null;
    }

    public static String getNotifyResponse(ResultCode resultCode, String returnMsg) {
        NotifyResponse response = new NotifyResponse();
        response.setReturn_code(resultCode.getCode());
        response.setReturn_msg(returnMsg);
        return XmlUtils.toXmlString(response);
    }

    /**
     * Mutates the caller's request by filling in appid, mch_id, nonce_str, fee_type and finally
     * sign. The sign must be set after every other field and before XML serialisation, otherwise
     * the signed string would not match what is sent.
     */
    protected static UnifiedOrderResult preOrder(UnifiedOrderRequest request, WeixinAccountConfig weixinAccountConfig) {
        if (request == null || weixinAccountConfig == null) {
            logger.error("[WeixinSupport] preOrder error: param is null");
            return null;
        }

        request.setAppid(weixinAccountConfig.getWxAppId());
        request.setMch_id(weixinAccountConfig.getMerchantId());
        // A fresh nonce on each call changes the signature even for an identical order.
        request.setNonce_str(SecurityUtil.getUUID());
        request.setFee_type(FeeType.CNY.getType());

        // 签名计算
        Map<String, String> params = JsonUtils.parseToStringMap(JsonUtils.objectToJson(request));
        // The JSON round trip yields a field-name to value map. Null and blank values, and the
        // still-unset sign field, are skipped when the map is joined.
        String sign = getSign(params, weixinAccountConfig.getSignType(), weixinAccountConfig.getSignKey());
        request.setSign(sign);

        Date startTime = new Date();
        String response = null;
        try {
            // Any exception returns null. The finally block below still logs the elapsed time,
            // including on that early return.
            response = HttpClientUtil.invokePost(UNIFIED_ORDER, XmlUtils.toXmlString(request), "UTF-8", 5000, 5000);
        } catch (Exception e) {
            logger.error("[WeixinSupport] preOrder error: ", e);
            return null;
        } finally {
            StringBuilder content = new StringBuilder();
            content.append("[WeixinSupport#PreOrder] orderId=").append(request.getOut_trade_no());
            logPerformance(content.toString(), startTime, new Date());
        }

        if (StringUtils.isBlank(response)) {
            logger.error("[WeixinSupport] preOrder error: response is null, orderId=" + request.getOut_trade_no());
            return null;
        }

        UnifiedOrderResponse unifiedOrderResponse = XmlUtils.toObject(response, UnifiedOrderResponse.class);
        if (unifiedOrderResponse == null) {
            logger.error("[WeixinSupport] preOrder error: parse xml failed, orderId=" + request.getOut_trade_no());
            return null;
        }

        UnifiedOrderResult result = new UnifiedOrderResult();
        // The result starts unsuccessful. Success is set only when return_code and result_code are
        // both SUCCESS and the reply's sign matches.
        result.setSuccess(false);

        // Replies whose return_code is not SUCCESS are not sign-checked; their return_msg is
        // copied into errMsg.
        if (StringUtils.isNotBlank(unifiedOrderResponse.getReturn_code())
                && unifiedOrderResponse.getReturn_code().equals(ResultCode.SUCCESS.getCode())) {
            Map<String, String> keyVal = JsonUtils.parseToStringMap(JsonUtils.objectToJson(unifiedOrderResponse));
            // The expected sign is recomputed from the fields the response model holds. It matches
            // only if those parsed fields reproduce the parameters the reply's sign was computed
            // over.
            boolean isSignOk = verifySign(keyVal, weixinAccountConfig.getSignType(), unifiedOrderResponse.getSign(), weixinAccountConfig.getSignKey());
            if (!isSignOk) {
                logger.error("[WeixinSupport] preOrder error: invalid sign, orderId=" + request.getOut_trade_no());
                result.setErrMsg("微信签名验证失败");
                // A sign mismatch is returned as an unsuccessful result carrying a fixed message,
                // and no prepay id or code URL is copied.
                return result;
            }
            if (StringUtils.isNotBlank(unifiedOrderResponse.getResult_code())
                    && unifiedOrderResponse.getResult_code().equals(ResultCode.SUCCESS.getCode())) {
                result.setPrepayId(unifiedOrderResponse.getPrepay_id());
                result.setQrcodeUrl(unifiedOrderResponse.getCode_url());
                result.setSuccess(true);

            } else {
                logger.error("[WeixinSupport] preOrder process error: , orderId=" + request.getOut_trade_no()
                        + ", result_code=" + unifiedOrderResponse.getResult_code()
                        + ", err_code=" + unifiedOrderResponse.getErr_code()
                        + ", err_code_des=" + unifiedOrderResponse.getErr_code_des());
                result.setErrMsg(unifiedOrderResponse.getErr_code_des());
            }
        } else {
            logger.error("[WeixinSupport] preOrder process error: , orderId=" + request.getOut_trade_no()
                    + ", return_code=" + unifiedOrderResponse.getReturn_code()
                    + ", return_msg=" + unifiedOrderResponse.getReturn_msg());
            result.setErrMsg(unifiedOrderResponse.getReturn_msg());
        }

        return result;
    }

    /**
     * Because && binds tighter than ||, the guard reads as (both ids blank) or config null. A
     * query therefore needs at least one of the two ids.
     */
    public static QueryOrderResult queryOrder(String transactionId, String outTradeNo, WeixinAccountConfig weixinAccountConfig) {
        if (StringUtils.isBlank(transactionId) && StringUtils.isBlank(outTradeNo)
                || weixinAccountConfig == null) {
            logger.error("[WeixinSupport] queryOrder error: param is null");
            return null;
        }

        QueryOrderRequest request = new QueryOrderRequest();
        request.setOut_trade_no(outTradeNo);
        request.setTransaction_id(transactionId);
        request.setAppid(weixinAccountConfig.getWxAppId());
        request.setMch_id(weixinAccountConfig.getMerchantId());
        request.setNonce_str(SecurityUtil.getUUID());
        // 签名计算
        Map<String, String> params = JsonUtils.parseToStringMap(JsonUtils.objectToJson(request));
        String sign = getSign(params, weixinAccountConfig.getSignType(), weixinAccountConfig.getSignKey());
        request.setSign(sign);

        Date startTime = new Date();
        String response = null;
        try {
            // This request follows the same sign-then-post order as preOrder, and any exception
            // during the post returns null after the timing log.
            response = HttpClientUtil.invokePost(ORDER_QUERY, XmlUtils.toXmlString(request), "UTF-8", 5000, 5000);
        } catch (Exception e) {
            logger.error("[WeixinSupport] queryOrder error: ", e);
            return null;
        } finally {
            StringBuilder content = new StringBuilder();
            // out_trade_no is null here when only a transaction id was given, so the log shows
            // null.
            content.append("[WeixinSupport#QueryOrder] orderId=").append(request.getOut_trade_no());
            logPerformance(content.toString(), startTime, new Date());
        }

        if (StringUtils.isBlank(response)) {
            logger.error("[WeixinSupport] queryOrder error: response is null, orderId=" + request.getOut_trade_no());
            return null;
        }

        QueryOrderResponse queryOrderResponse = XmlUtils.toObject(response, QueryOrderResponse.class);
        if (queryOrderResponse == null) {
            logger.error("[WeixinSupport] queryOrder error: parse xml failed, orderId=" + request.getOut_trade_no());
            return null;
        }

        QueryOrderResult result = new QueryOrderResult();
        result.setSuccess(false);

        if (StringUtils.isNotBlank(queryOrderResponse.getReturn_code())
                && queryOrderResponse.getReturn_code().equals(ResultCode.SUCCESS.getCode())) {
            Map<String, String> keyVal = JsonUtils.parseToStringMap(JsonUtils.objectToJson(queryOrderResponse));
            // This is the same verification as in preOrder: the expected sign is recomputed from
            // the parsed reply's fields.
            boolean isSignOk = verifySign(keyVal, weixinAccountConfig.getSignType(), queryOrderResponse.getSign(), weixinAccountConfig.getSignKey());
            if (!isSignOk) {
                logger.error("[WeixinSupport] queryOrder error: invalid sign, orderId=" + request.getOut_trade_no());
                result.setErrMsg("微信签名验证失败");
                return result;
            }

            if (StringUtils.isNotBlank(queryOrderResponse.getResult_code())
                    && queryOrderResponse.getResult_code().equals(ResultCode.SUCCESS.getCode())) {
                // Raw codes are mapped through each enum's getEnum. time_end is parsed with the
                // same fourteen-digit pattern used for outgoing times.
                result.setSuccess(true);
                result.setAttach(queryOrderResponse.getAttach());
                result.setBankType(BankType.getEnum(queryOrderResponse.getBank_type()));
                result.setCashFee(queryOrderResponse.getCash_fee());
                result.setCashFeeType(FeeType.getEnum(queryOrderResponse.getCash_fee_type()));
                result.setCouponCount(queryOrderResponse.getCoupon_count());
                result.setCouponFee(queryOrderResponse.getCoupon_fee());
                result.setDeviceInfo(queryOrderResponse.getDevice_info());
                result.setFeeType(FeeType.getEnum(queryOrderResponse.getFee_type()));
                result.setIsSubscribe(queryOrderResponse.getIs_subscribe());
                result.setOpenid(queryOrderResponse.getOpenid());
                result.setOutTradeNo(queryOrderResponse.getOut_trade_no());
                result.setTimeEnd(DateUtils.parseFromString(queryOrderResponse.getTime_end(), TIME_FORMATTER));
                result.setTotalFee(queryOrderResponse.getTotal_fee());
                result.setTradeState(TradeState.getEnum(queryOrderResponse.getTrade_state()));
                result.setTradeStateDesc(queryOrderResponse.getTrade_state_desc());
                result.setTradeType(TradeType.getEnum(queryOrderResponse.getTrade_type()));
                result.setTransactionId(queryOrderResponse.getTransaction_id());
            } else {
                logger.error("[WeixinSupport] queryOrder process error: , orderId=" + request.getOut_trade_no()
                        + ", result_code=" + queryOrderResponse.getResult_code()
                        + ", err_code=" + queryOrderResponse.getErr_code()
                        + ", err_code_des=" + queryOrderResponse.getErr_code_des());
                // The business-level error description becomes errMsg, while success stays false.
                result.setErrMsg(queryOrderResponse.getErr_code_des());
            }
        } else {
            logger.error("[WeixinSupport] queryOrder process error: , orderId=" + request.getOut_trade_no()
                    + ", return_code=" + queryOrderResponse.getReturn_code()
                    + ", return_msg=" + queryOrderResponse.getReturn_msg());
            result.setErrMsg(queryOrderResponse.getReturn_msg());
        }

        return result;
    }

    /**
     * 通知处理结果校验
     */
    public static boolean verifyNotifyResult(NotifyRequest notifyRequest) {
        if (notifyRequest == null) {
            return false;
        }

        if (!StringUtils.isBlank(notifyRequest.getResult_code())
                && notifyRequest.getResult_code().equals(ResultCode.SUCCESS.getCode())) {
            return true;
        }

        return false;
    }

    /**
     * 回调接口验签及通知参数校验
     */
    public static boolean verifyNotify(NotifyRequest notifyRequest, WeixinAccountConfig weixinAccountConfig) {
        if (notifyRequest == null) {
            return false;
        }

        if (StringUtils.isBlank(notifyRequest.getReturn_code())
                || !notifyRequest.getReturn_code().equals(ResultCode.SUCCESS.getCode())) {
            return false;
        }

        if (StringUtils.isBlank(notifyRequest.getAppid())
                || !notifyRequest.getAppid().equals(weixinAccountConfig.getWxAppId())) {
            return false;
        }

        if (StringUtils.isBlank(notifyRequest.getMch_id())
                || !notifyRequest.getMch_id().equals(weixinAccountConfig.getMerchantId())) {
            return false;
        }

        if (StringUtils.isBlank(notifyRequest.getTransaction_id())) {
            return false;
        }

        if (notifyRequest.getTotal_fee() == null) {
            return false;
        }

        if (StringUtils.isBlank(notifyRequest.getOut_trade_no())) {
            return false;
        }

        // The notification's own sign is excluded from the joined string and compared against the
        // recomputed value.
        return verifySign(JsonUtils.parseToStringMap(JsonUtils.objectToJson(notifyRequest)),
                weixinAccountConfig.getSignType(), notifyRequest.getSign(), weixinAccountConfig.getSignKey());
    }

    private static boolean verifySign(Map<String, String> srcParams, WeixinSignType signType, String sign, String signKey) {
        String content = sortLinkParams(srcParams);
        return WeixinSign.verify(content, sign, signType, signKey);
    }

    /**
     * Builds the string that is signed. Keys are sorted, pairs joined as key=value with "&", and
     * the "sign" key and blank or null values are dropped. Example: {b=2, a=1, sign=X, c=""} gives
     * "a=1&b=2". An empty or null map gives null, and a map with only blank values gives "".
     * WeixinSign treats both as blank, so signing yields null and verification yields false.
     */
    private static String sortLinkParams(Map<String, String> srcParams) {
        if (srcParams == null || srcParams.isEmpty()) {
            return null;
        }

        // TreeMap orders String keys by natural, case-sensitive character order, so uppercase
        // letters sort before lowercase.
        Map<String, String> treeMap = new TreeMap<String, String>(srcParams);
        StringBuilder desSb = new StringBuilder();
        // i counts the pairs already appended, so "&" goes only between pairs; a skipped first key
        // does not leave a leading "&".
        int i = 0;
        for (Map.Entry<String, String> entry : treeMap.entrySet()) {
            if (!entry.getKey().equals("sign") && StringUtils.isNotBlank(entry.getValue())) {
                if (i > 0) {
                    desSb.append("&");
                }
                desSb.append(entry.getKey()).append("=").append(entry.getValue());
                i++;
            }
        }
        return desSb.toString();
    }

    private static String getSign(Map<String, String> srcParams, WeixinSignType signType, String signKey) {
        String content = sortLinkParams(srcParams);
        return WeixinSign.getSign(content, signType, signKey);
    }

    /**
     * Any exception while formatting or logging is caught and logged as a warning. This is called
     * from finally blocks, where a thrown exception would replace the method's return value.
     */
    protected static void logPerformance(String content, Date startTime, Date endTime) {
        try {
            StringBuilder logSb = new StringBuilder();
            logSb.append(content)
                    .append(", startTime=").append(DateUtils.formatAsString(startTime))
                    .append(", endTime=").append(DateUtils.formatAsString(endTime))
                    .append(", processMillis=").append(endTime.getTime() - startTime.getTime());

            logger.info(logSb.toString());
        } catch (Exception e) {
            logger.warn("Exception: ", e);
        }
    }
}
