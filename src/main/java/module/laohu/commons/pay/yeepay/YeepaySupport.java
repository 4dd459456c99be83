/*
 * Builds signed payment requests for the Yeepay gateway and checks the signatures on its payment
 * notifications. A request goes from createCommonPayRequest to buildRequestParam, which fixes the
 * field order, fills defaults, fetches an anti-phishing timestamp over HTTP and appends the hmac.
 * The result then becomes either a query URL or a self-submitting HTML form. Signing and verifying
 * both join values in map order with linkParams and pass the string to YeepaySign, so the order of
 * the LinkedHashMaps is part of the signature.
 */
package module.laohu.commons.pay.yeepay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import module.laohu.commons.pay.yeepay.constant.YeepayConfig;
import module.laohu.commons.util.DateUtils;
import module.laohu.commons.util.HttpClientUtil;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 易宝支付
 */
public class YeepaySupport {
	
	protected static final Logger logger = LoggerFactory.getLogger(YeepaySupport.class);
	
	// Yeepay gateway url
	private static final String GATEWAY = "https://www.yeepay.com/app-merchant-proxy/node";
	
	// Yeepay anti fish timestamp url
	private static final String ANTI_FISH_TIMESTAMP_URL = "http://www.yeepay.com/app-merchant-proxy/returnYeepaySysTimestamp.action";
	
	/** 回复易宝支付发往通知地址的响应字符串--成功 */
	public static final String RESPONSE_TO_YEEPAY_SUCCESS = "success";
	
	/** 回复易宝支付发往通知地址的响应字符串--失败 */
	public static final String RESPONSE_TO_YEEPAY_FAILED = "failed";
	
	
	/**
	 * <pre>
	 * 创建支付请求
	 * </pre>
	 * @param params			请求参数（除签名参数外）
	 * @param syncNotifyUrl		同步通知地址
	 * @param asyncNotifyUrl	异步通知地址
	 * @param isForm			如果true, 则创建支付Form表单bodyHtml, 否则创建纯URL
	 * @return					待发往易宝支付网关的URL或bodyHtml
	*/
	public static String createCommonPayRequest(Map<String, String> params, 
			String syncNotifyUrl, String asyncNotifyUrl, boolean isForm) {
		if (StringUtils.isBlank(syncNotifyUrl)) {
			logger.warn("[YeepaySupport] parameter 'syncNotifyUrl' is blank.");
		}
		if (StringUtils.isBlank(asyncNotifyUrl)) {
			logger.warn("[YeepaySupport] parameter 'asyncNotifyUrl' is blank.");
		}
		// Writes into the caller's map and replaces any p8_Url already there. A blank
		// syncNotifyUrl is still stored after the warning above.
		params.put("p8_Url", syncNotifyUrl);
		if (isForm) {
			// The submit button gets the label DerectPay. It is hidden, and the inline script
			// submits the form.
			return buildRequestForm(params, "post", "DerectPay");
		}else {
			return buildRequestUrl(params);
		}
	}
    
	
	/**
	 * 获取防钓鱼时间戳
	 * @param orderId
	 */
	public static String getAntiFishTimestamp(String orderId) {
		// Starts empty so that an exception or a blank reply gives "" instead of null.
		// buildRequestParam stores this value, and linkParams then leaves "" out of the signed
		// string.
		String pc_OrderCreateTimestamp = "";
		Date startTime = new Date();
		try {
			// The whole response body is used as the timestamp as is, with no trimming or parsing.
			String response = HttpClientUtil.invokeGet(
					ANTI_FISH_TIMESTAMP_URL, new HashMap<String, String>(), YeepayConfig.INPUT_CHARSET, 5000, 5000);
			if (StringUtils.isNotBlank(response)) {
				pc_OrderCreateTimestamp = response;
			}
		} catch (Exception e) {
			logger.error("[YeepaySupport] Get anti fish timestamp error: ", e);
		} finally {
			// Placed in finally so the call's duration is recorded whether the request succeeded,
			// returned blank or threw.
			StringBuilder content = new StringBuilder();
			content.append("[YeepaySupport#GetFishTimestamp] orderId=").append(orderId);
			logPerformance(content.toString(), startTime, new Date());
		}
		
		return pc_OrderCreateTimestamp;
	}
	
	
	/**
	 * 验证异步通知签名
	 * @param params
	 */
	public static boolean verifyNotify(Map<String, String> params) {
		if (params == null) {
			return false;
		}
		String r1Code = params.get("r1_Code");
		String hmac = params.get("hmac");
		// Both hmac and r1_Code must be non-blank, or the notification is rejected before any
		// signature is computed.
		if (StringUtils.isBlank(hmac) || StringUtils.isBlank(r1Code)) {
			return false;
		}else {
			// The values are rebuilt in a fixed order, starting with the configured merchant id,
			// because the signature depends on that order. Extra incoming parameters are ignored,
			// and missing ones become null, which linkParams skips.
			Map<String, String> linkedMap = new LinkedHashMap<String, String>();
			linkedMap.put("merchantId", YeepayConfig.MERCHANT_ID);//商户ID
			linkedMap.put("r0_Cmd", params.get("r0_Cmd"));//业务类型
			linkedMap.put("r1_Code", params.get("r1_Code"));//支付成功	
			linkedMap.put("r2_TrxId", params.get("r2_TrxId"));//易宝支付交易流水号
			linkedMap.put("r3_Amt", params.get("r3_Amt"));//支付金额
			linkedMap.put("r4_Cur", params.get("r4_Cur"));//交易币种（RMB）
			linkedMap.put("r5_Pid", params.get("r5_Pid"));//商品名称
			linkedMap.put("r6_Order", params.get("r6_Order"));//商户订单号
			linkedMap.put("r7_Uid", params.get("r7_Uid"));//易宝支付会员ID
			linkedMap.put("r8_MP", params.get("r8_MP"));//商户扩展信息
			linkedMap.put("r9_BType", params.get("r9_BType"));//交易结果返回类型
			
			return verifySign(linkedMap, hmac);
		}
	}
	
	
	/**
	 * 验签
	 * @param srcParams
	 * @param sign
	 */
    private static boolean verifySign(Map<String, String> srcParams, String sign) {
    	String content = linkParams(srcParams);
    	return YeepaySign.verify(content, sign);
    }
	
	private static String buildRequestUrl(Map<String, String> params) {
		Map<String, String> requestParams = buildRequestParam(params);
    	StringBuilder desSb = new StringBuilder();
    	desSb.append(GATEWAY).append("?");    	
    	int i = 0;
    	try {
    		for (Map.Entry<String, String> entry : requestParams.entrySet()) {
    			if (i > 0) {
    				desSb.append("&");
    			}
    			// Only the values are percent-encoded in the configured charset, so a space
    			// becomes +. The keys are appended unchanged.
    			desSb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), YeepayConfig.INPUT_CHARSET));
    			i ++;
        	}
    		logger.info("[YeepaySupport] Build request url string: " + desSb.toString());
		} catch (UnsupportedEncodingException e) {
			logger.error("[YeepaySupport] UnsupportedEncodingException: ", e);
			return null;
		} 
		return desSb.toString();
	}
	
	
	private static String buildRequestForm(Map<String, String> params, String strMethod, String strButtonName) {
    	//待请求参数数组
        Map<String, String> requestParams = buildRequestParam(params);


    	//类型 Form 提交请求Form。

        StringBuilder htmlSb = new StringBuilder();
        htmlSb.append("<form id=\"yeepaySubmit\" name=\"alipaySubmit\" action=\"" + GATEWAY + "\" method=\"" + strMethod + "\">");

        for(Map.Entry<String, String> entry : requestParams.entrySet()) {
            // Values are HTML-escaped so that quotes or angle brackets in them stay inside the
            // value attribute.
            htmlSb.append("<input type=\"hidden\" name=\"" + entry.getKey() +"\" value=\"" + StringEscapeUtils.escapeHtml(entry.getValue()) + "\"/>");
        }

        //submit按钮控件请不要含有name属性
        htmlSb.append("<input type=\"submit\" value=\"" + strButtonName + "\" style=\"display:none;\"></form>");
        htmlSb.append("<script>document.forms['yeepaySubmit'].submit();</script>");
        
        logger.info("[YeepaySupport] Build request form html string: " + htmlSb.toString());
        
        return htmlSb.toString();
	}
	
    private static Map<String, String> buildRequestParam(Map<String, String> srcParams) {
    	// Insertion order here is the signing order, so moving any of these puts changes every
    	// signature. Values the caller did not supply become "" and are skipped when signing. For
    	// example, with no p7_Pdesc and no p8_Url, the signed text goes straight from "P" to "0",
    	// giving "P0".
    	Map<String, String> linkedMap = new LinkedHashMap<String, String>();
    	linkedMap.put("p0_Cmd", "Buy");	//业务类型，固定值Buy
		linkedMap.put("p1_MerId", YeepayConfig.MERCHANT_ID);	//商户编号
		linkedMap.put("p2_Order", null == srcParams.get("p2_Order") ? "" : srcParams.get("p2_Order")); //商户订单号
		linkedMap.put("p3_Amt", null == srcParams.get("p3_Amt") ? "" : srcParams.get("p3_Amt"));  //交易金额
		linkedMap.put("p4_Cur", "RMB");	//交易币种, 固定值
		linkedMap.put("p5_Pid", null == srcParams.get("p5_Pid") ? "" : srcParams.get("p5_Pid"));	//商品名称
		linkedMap.put("p6_Pcat", "P");	//商品种类
		linkedMap.put("p7_Pdesc", null == srcParams.get("p7_Pdesc") ? "" : srcParams.get("p7_Pdesc"));	//商品描述
		linkedMap.put("p8_Url", null == srcParams.get("p8_Url") ? "" : srcParams.get("p8_Url"));	//商户接收支付成功数据的地址
		linkedMap.put("p9_SAF", "0");	//需要填写送货信息 0：不需要  1:需要  
		linkedMap.put("pa_MP", null == srcParams.get("pa_MP") ? "" : srcParams.get("pa_MP"));	//商户扩展信息
		// Reads p2_Order from the map being built, so it is never null here. Each request build
		// makes a blocking HTTP call.
		linkedMap.put("pc_OrderCreateTimestamp", getAntiFishTimestamp(linkedMap.get("p2_Order")));	//防钓鱼时间戳
		linkedMap.put("pd_FrpId", null == srcParams.get("pd_FrpId") ? "" : srcParams.get("pd_FrpId"));	//支付通道编码
		
		//共13个字段, 追加签名
		String sign = getSign(linkedMap);
		// Added after signing so the hmac is not part of its own input. linkParams also skips the
		// hmac key explicitly.
		linkedMap.put("hmac", sign);
		
		return linkedMap;
    }
	
	
	private static String getSign(Map<String, String> srcParams) {
    	String content = linkParams(srcParams);
    	return YeepaySign.getSign(content);
	}
	
	
	/**
	 * 按顺序拼接参数值（除hmac和空值外），生成待签名字符串
	 * @param srcParams	参数
	 * @return	待签名字符串, 参数为空时返回null
	 */
    private static String linkParams(Map<String, String> srcParams) {
    	// A null or empty map gives null, which YeepaySign turns into a null sign or a failed
    	// verification.
    	if (srcParams == null || srcParams.isEmpty()) {
    		return null;
    	}
    	StringBuilder desSb = new StringBuilder();
    	for (Map.Entry<String, String> entry : srcParams.entrySet()) {
    		//除去hmac参数，拼接字符串
    		if (!entry.getKey().equals("hmac") && entry.getValue() != null && !entry.getValue().equals("")) {
    			desSb.append(entry.getValue());
    		}
    	}
		return desSb.toString();
	}
	
	
    
    /**
     * processMillis is end minus start, so a start of 1000 ms and an end of 1250 ms log 250. Any
     * exception while formatting or logging is caught and only logged as a warning, so the timing
     * log cannot break the payment call.
     */
    protected static void logPerformance(String content, Date startTime, Date endTime) {
    	try {
    		StringBuilder logSb = new StringBuilder();
    		logSb.append(content)
    		.append(", startTime=").append(DateUtils.formatAsString(startTime))
    		.append(", endTime=").append(DateUtils.formatAsString(endTime))
    		.append(", processMillis=").append(endTime.getTime() - startTime.getTime());
    		YeepayConfig.performanceLogger.info(logSb.toString());
    	}catch (Exception e) {
			logger.warn("Exception: ", e);
		}
    }
    
}
