/*
 * Builds signed payment requests for the payment gateway and checks the signature on its
 * notifications. createCommonPayRequest and createBankPayRequest write the notify URLs and the pay
 * type into the caller's map. buildRequestParam then copies the fields into a new map in a fixed
 * order, fetches an anti-phishing timestamp when that option is on, joins the non-empty values
 * with linkParams and signs the result through Bill99Sign. The signed map becomes either an
 * auto-submitting HTML form or a URL-encoded link. verifyNotify rebuilds the notification fields
 * in their own fixed order and verifies signMsg with the same joining rule, so insertion order in
 * both maps decides the signed text.
 */
package module.laohu.commons.pay.bill99;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import module.laohu.commons.pay.bill99.constant.Bill99Config;
import module.laohu.commons.util.DateUtils;
import module.laohu.commons.util.HttpClientUtil;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快钱支付协议支持工具类
 * 
 */
public class Bill99Support {
	protected static final Logger logger = LoggerFactory.getLogger(Bill99Support.class);
	
	// 网关地址
	private static final String GATEWAY = "https://www.99bill.com/gateway/recvMerchantInfoAction.htm";
	
	// 反钓鱼地址时间戳URL
	private static final String ANTI_FISH_TIMESTAMP_URL = "http://www.99bill.com/gateway/getOrderTimestamp.htm";
	
	// 支付方式：组合支付
	private static final String COMBO_PAY_TYPE = "00";

	// 支付方式：银行借记卡
	private static final String BANK_PAY_TYPE = "10";
	
	// 通知快钱失败响应
	public static final String RESPONSE_TO_BILL99_FAILED = "<result>0</result>";
	
	/**
	 * 获取通知快钱成功响应字符串
	 * 
	 * @param redirectUrl 重定向页面
	 * @return 响应结果字符串
	 */
	public static String getResponseToBill99SuccessString(String redirectUrl){
		// The URL is appended as given. For example, "/done" yields
		// "<result>1</result><redirecturl>/done</redirecturl>", while the failure constant carries
		// no redirect.
		return new StringBuilder("<result>1</result>").append("<redirecturl>").append(redirectUrl).append("</redirecturl>").toString();
	}
	
	/**
	 * 构造普通（组合）支付请求
	 * 
	 * @param params 支付参数
	 * @param syncNotifyUrl 同步通知地址
	 * @param asyncNotifyUrl 异步通知地址
	 * @param isForm 重定向方式（true-表单提交，false-url参数方式）
	 * @return 重定向链接
	 */
	public static String createCommonPayRequest(Map<String, String> params, String syncNotifyUrl, String asyncNotifyUrl, boolean isForm){
		// Blank URLs only produce a warning. buildRequestParam turns a null URL into "", which
		// linkParams then leaves out of the signed text.
		if(StringUtils.isBlank(syncNotifyUrl)){
			logger.warn("[Bill99Support] parameter 'syncNotifyUrl' is blank.");
		}
		if(StringUtils.isBlank(asyncNotifyUrl)){
			logger.warn("[Bill99Support] parameter 'asyncNotifyUrl' is blank.");
		}
		
		// These puts change the caller's map, so the caller still sees pageUrl, bgUrl and payType
		// after the call returns.
		params.put("pageUrl", syncNotifyUrl);// 同步通知地址
		params.put("bgUrl", asyncNotifyUrl);// 异步通知地址
		params.put("payType", COMBO_PAY_TYPE);// 支付方式
		
		if(isForm) return buildRequestForm(params, "post", "DerectPay");
		else return buildRequestUrl(params);
	}
	
	/**
	 * 构造网银支付请求
	 * 
	 * @param params 支付参数
	 * @param syncNotifyUrl 同步通知地址
	 * @param asyncNotifyUrl 异步通知地址
	 * @param isForm 重定向方式（true-表单提交，false-url参数方式）
	 * @return 重定向链接
	 */
	public static String createBankPayRequest(Map<String, String> params, String syncNotifyUrl, String asyncNotifyUrl, boolean isForm){
		// This is the same flow as createCommonPayRequest, except that payType is "10" instead of
		// "00".
		if(StringUtils.isBlank(syncNotifyUrl)){
			logger.warn("[Bill99Support] parameter 'syncNotifyUrl' is blank.");
		}
		if(StringUtils.isBlank(asyncNotifyUrl)){
			logger.warn("[Bill99Support] parameter 'asyncNotifyUrl' is blank.");
		}
		
		params.put("pageUrl", syncNotifyUrl);// 同步通知地址
		params.put("bgUrl", asyncNotifyUrl);// 异步通知地址
		params.put("payType", BANK_PAY_TYPE);// 支付方式
		
		if(isForm) return buildRequestForm(params, "post", "DerectPay");
		else return buildRequestUrl(params);
	}
	
	/**
	 * 获取反钓鱼时间戳
	 * 
	 * @param orderId 订单id，仅用于日志打印
	 * @return 时间戳
	 */
	public static String getAntiFishTimestamp(String orderId){
		Document doc = null;
		
		Date startTime = new Date();
		try{
			// The empty map sends no query parameters. The two 5000 values are passed through to
			// HttpClientUtil unchanged.
			String response = HttpClientUtil.invokeGet(ANTI_FISH_TIMESTAMP_URL, 
					new HashMap<String, Object>(), Bill99Config.INPUT_CHARSET, 5000, 5000);
			// 解析时不加载外部实体
			SAXReader reader = new SAXReader();
			// These features stop the parser from loading external entities or DTDs named in the
			// response.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			doc = reader.read(new StringReader(response));
		}catch(Exception e){
			logger.error("[Bill99Support] Get anti fish timestamp error: ", e);
			// The finally block still runs after this return, so the timing is logged on both
			// success and failure.
			return "";
		}finally{
			StringBuilder content = new StringBuilder();
			content.append("[Bill99Support#GetFishTimestamp] orderId=").append(orderId);
			logPerformance(content.toString(), startTime, new Date());
		}
		
		if(doc != null){
			Node flagNode = doc.selectSingleNode("//gateway/response/success");
			Node timestampNode = doc.selectSingleNode("//gateway/response/timestamp");
			// A timestamp is returned only when both nodes exist and the success text is exactly
			// "Y".
			if(flagNode != null && timestampNode != null && flagNode.getText().equals("Y")){
				return timestampNode.getText();
			}
		}

		// This point is also reached when the response parses but lacks either node.
		logger.error("[Bill99Support] Get anti fish timestamp error: success!=Y");
		return "";
	}
	
	/**
	 * 验证快钱通知信息
	 * 
	 * @param params 通知参数
	 * @return true-成功，false-失败
	 */
	public static boolean verifyNotify(Map<String, String> params){
		if(params == null) return false;
		
		String payResult = params.get("payResult");// 支付结果
		String errCode = params.get("errCode");// 错误代码
		String sign = params.get("signMsg");// 签名
		// A missing signMsg or payResult is rejected without computing any signature.
		if(StringUtils.isBlank(sign) || StringUtils.isBlank(payResult)) return false;
		
		//以下参数是为了数字指纹生成或验证数字指纹所用, 所以一定按顺序生成Map
		Map<String, String> linkedMap = new LinkedHashMap<String, String>();
		// The account id comes from configuration, not from the notification, so a notification
		// signed for another account does not verify.
		linkedMap.put("merchantAcctId", Bill99Config.MERCHANT_ACCT_ID);
        linkedMap.put("version", params.get("version"));
        linkedMap.put("language", params.get("language"));
        linkedMap.put("signType", params.get("signType"));
        linkedMap.put("payType", params.get("payType"));
        linkedMap.put("bankId", params.get("bankId"));
        linkedMap.put("orderId", params.get("orderId"));
        linkedMap.put("orderTime", params.get("orderTime"));
        linkedMap.put("orderAmount", params.get("orderAmount"));
        linkedMap.put("dealId", params.get("dealId"));
        linkedMap.put("bankDealId", params.get("bankDealId"));
        linkedMap.put("dealTime", params.get("dealTime"));
        linkedMap.put("payAmount", params.get("payAmount"));
        linkedMap.put("fee", params.get("fee"));
        linkedMap.put("ext1", params.get("ext1"));
        linkedMap.put("ext2", params.get("ext2"));
        // Fields that are absent from params are stored as null and dropped by linkParams.
        linkedMap.put("payResult", payResult);
        linkedMap.put("errCode", errCode);
		
		return verifySign(linkedMap, sign);
	}
	
	/**
	 * 验证签名
	 * 
	 * @param srcParams 源参数
	 * @param sign 签名
	 * @return true-验证通过，false-验证失败
	 */
	private static boolean verifySign(Map<String, String> srcParams, String sign){
		// linkParams returns null for an empty map, and Bill99Sign.verify treats that as a
		// failure.
		String content = linkParams(srcParams);
		return Bill99Sign.verify(content, sign);
	}
	
	/**
	 * 构建支付请求地址字符串
	 * 
	 * @param params 支付参数
	 * @return 支付请求地址字符串
	 */
	private static String buildRequestUrl(Map<String, String> params){
		Map<String, String> requestParams = buildRequestParam(params);
		
		StringBuilder desSb = new StringBuilder();
		desSb.append(GATEWAY).append("?");
		
		int i = 0;
		try{
			for(Map.Entry<String, String> entry : requestParams.entrySet()){
				if(i > 0) desSb.append("&");
				// Only the values are URL-encoded, and only for transport. The signature was
				// computed over the raw values.
				desSb.append(entry.getKey()).append("=").append(URLEncoder.encode(entry.getValue(), Bill99Config.INPUT_CHARSET));
				i++;
			}
			
			logger.info("[Bill99Support] Build request url string: " + desSb.toString());
			return desSb.toString();
		}catch(UnsupportedEncodingException e){
			// An unknown charset makes the method return null instead of a URL.
			logger.error("[Bill99Support] UnsupportedEncodingException: ", e);
		}
		return null;
	}
	
	/**
	 * 构建支付请求表单html字符串
	 * 
	 * @param params 支付参数
	 * @param strMethod 提交方式。表单提交方式，两个值可选：post、get
	 * @param strButtonName 确认按钮显示文字
	 * @return 表单html字符串
	 */
	private static String buildRequestForm(Map<String, String> params, String strMethod, String strButtonName){
		Map<String, String> requestParams = buildRequestParam(params);
		
		StringBuilder htmlSb = new StringBuilder();
		// The inputCharset query parameter in the action uses INPUT_CHARSET_CODE, the same value
		// that is sent as a hidden field.
		htmlSb.append("<form id=\"bill99Submit\" name=\"alipaySubmit\" action=\"" + GATEWAY + "?inputCharset="+ Bill99Config.INPUT_CHARSET_CODE +"\" method=\""
				+ strMethod + "\">");
		
		for(Map.Entry<String, String> entry : requestParams.entrySet()){
			// Values are HTML-escaped, so quotes or angle brackets in a product name cannot break
			// the attribute. Keys are written as they are.
			htmlSb.append("<input type=\"hidden\" name=\"" + entry.getKey() + "\" value=\"" + StringEscapeUtils.escapeHtml(entry.getValue()) + "\"/>");
		}
		
		// submit按钮控件请不要含有name属性
		htmlSb.append("<input type=\"submit\" value=\"" + strButtonName + "\" style=\"display:none;\"></form>");
		// The script submits the form as soon as the page loads, so the hidden button is never
		// needed.
		htmlSb.append("<script>document.forms['bill99Submit'].submit();</script>");// 自动提交
		
		logger.info("[Bill99Support] Build request form html string: " + htmlSb.toString());
		return htmlSb.toString();
	}
	
	/**
	 * 构建支付请求参数
	 * 
	 * @param srcParams 支付参数
	 * @return 请求参数
	 */
	private static Map<String, String> buildRequestParam(Map<String, String> srcParams){
		//以下参数是为了数字指纹生成或验证数字指纹所用, 所以一定按顺序生成Map
		Map<String, String> linkedMap = new LinkedHashMap<String, String>();
		// Insertion order here is the order of the signed text, so adding or moving a field
		// changes every signature.
		linkedMap.put("inputCharset", Bill99Config.INPUT_CHARSET_CODE); // 字符集
		// A null becomes "", which keeps the field in the request but leaves it out of the signed
		// text.
		linkedMap.put("pageUrl", srcParams.get("pageUrl")==null?"":srcParams.get("pageUrl")); // 点返回商户识别的路径
		linkedMap.put("bgUrl", srcParams.get("bgUrl")==null?"":srcParams.get("bgUrl")); // 后台通知商户识别的路径
		linkedMap.put("version", Bill99Config.VERSION); // 网关版本
		linkedMap.put("language", Bill99Config.LANGUAGE); // 语言种类
		linkedMap.put("signType", Bill99Config.SIGN_TYPE.getSignType()); // 签名类型
		linkedMap.put("merchantAcctId", Bill99Config.MERCHANT_ACCT_ID); // 商家账号
		linkedMap.put("payerName", srcParams.get("payerName")==null?"":srcParams.get("payerName")); // 付款人姓名
		linkedMap.put("payerContactType", srcParams.get("payerContactType")==null?"":srcParams.get("payerContactType")); // 联系方式类型 默认 1:表示邮箱
		linkedMap.put("payerContact", srcParams.get("payerContact")==null?"":srcParams.get("payerContact")); // 付款人联系方式
		linkedMap.put("orderId", srcParams.get("orderId")==null?"":srcParams.get("orderId")); // 商户订单号
		linkedMap.put("orderAmount", srcParams.get("orderAmount")==null?"":srcParams.get("orderAmount")); // 订单金额 以分为单位，必须是整型数字
		linkedMap.put("orderTime", srcParams.get("orderTime")==null?"":srcParams.get("orderTime")); // 商户订单时间
		
		// 反钓鱼时间戳
		if(Bill99Config.ANTI_FLAG.equalsIgnoreCase("true")){
			linkedMap.put("orderTimestamp", getAntiFishTimestamp(linkedMap.get("orderId")));
		}
		
		linkedMap.put("productName", srcParams.get("productName")==null?"":srcParams.get("productName")); // 商品名称
		linkedMap.put("productNum", srcParams.get("productNum")==null?"":srcParams.get("productNum")); // 商品数量
		linkedMap.put("productId", srcParams.get("productId")==null?"":srcParams.get("productId")); // 商品代码
		linkedMap.put("productDesc", srcParams.get("productDesc")==null?"":srcParams.get("productDesc")); // 商品描述
		linkedMap.put("ext1", srcParams.get("ext1")==null?"":srcParams.get("ext1")); // 扩展字段1
		linkedMap.put("ext2", srcParams.get("ext2")==null?"":srcParams.get("ext2")); // 扩展字段2
		linkedMap.put("payType", srcParams.get("payType")==null?"":srcParams.get("payType")); // 支付方式
		linkedMap.put("bankId", srcParams.get("bankId")==null?"":srcParams.get("bankId")); // 银行编号
		linkedMap.put("redoFlag", Bill99Config.REDO_FLAG); // 是否同一订单只支付一次 0：允许被重复支付；1：只允许支付一次
		
		// 商家同一商家在快钱的额外标识
		linkedMap.put("pid", "");
		
		// signMsg is added only after signing, so it is never part of its own content.
		String sign = getSign(linkedMap);
		linkedMap.put("signMsg", sign);// 签名
		
		return linkedMap;
	}
	
	/**
	 * 获取签名
	 * 
	 * @param srcParams 源参数
	 * @return 签名
	 */
	private static String getSign(Map<String, String> srcParams){
		String content = linkParams(srcParams);
		return Bill99Sign.getSign(content);
	}
	
	/**
	 * 连接参数（ &,key=value字符串 ）
	 * 
	 * @param srcParams 源参数
	 * @return &,key=value字符串
	 */
	private static String linkParams(Map<String, String> srcParams){
		// Returns null for a null or empty map, which Bill99Sign treats as blank content.
		if(srcParams == null || srcParams.isEmpty()) return null;
		
		StringBuilder desSb = new StringBuilder();
		int i = 0;
		for(Map.Entry<String, String> entry : srcParams.entrySet()){
			// Entries keyed "sign" and entries with null or empty values are skipped. For example,
			// {a=1, b="", c=3} joins to "a=1&c=3". The "&" is added only before the second and
			// later kept entries.
			if(entry.getKey().equals("sign") || entry.getValue() == null || entry.getValue().equals("")) continue;
			if(i > 0) desSb.append("&");
			desSb.append(entry.getKey()).append("=").append(entry.getValue());
			i++;
		}
		return desSb.toString();
	}
	
	/**
	 * Logs the elapsed time to the performance logger. For example, start and end times 120 ms
	 * apart give processMillis=120.
	 */
	protected static void logPerformance(String content, Date startTime, Date endTime){
		try{
			StringBuilder logSb = new StringBuilder();
			logSb.append(content).append(", ")
			.append("startTime=").append(DateUtils.formatAsString(startTime)).append(", ")
			.append("endTime=").append(DateUtils.formatAsString(endTime)).append(", ")
			.append("processMillis=").append(endTime.getTime() - startTime.getTime());
			
			Bill99Config.performanceLogger.info(logSb.toString());
		}catch(Exception e){
			logger.warn("Exception: ", e);
		}
	}
}
