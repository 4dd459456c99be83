/*
 * Wraps a card payment gateway's HTTP API: each public call checks its required arguments, fills a
 * request model, serializes it to XML and posts it over a certificate-backed HTTPS call with Basic
 * authentication, then parses the XML reply into a typed response. A card payment runs as a chain.
 * getDynNum asks for an SMS code. Then quickPayAndBind (full card details) or quickPay (a stored
 * short card number) sends the TR1 purchase. Its reply is checked with verifyQuickPayTr2Response,
 * the later TR3 notification with verifyQuickPayTr3Notify, and the merchant answers that
 * notification with the XML from getQuickPayTr4Response. The pciStore, pciQuery and pciDelete
 * calls manage stored cards, and queryCardInfo looks up card data; every network call records its
 * duration through logPerformance.
 */
package module.laohu.commons.pay.bill99api;

import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import module.laohu.commons.pay.bill99api.constant.Bill99apiConfig;
import module.laohu.commons.pay.bill99api.constant.Bill99apiResponseCode;
import module.laohu.commons.pay.bill99api.constant.CardType;
import module.laohu.commons.pay.bill99api.constant.InteractiveStatus;
import module.laohu.commons.pay.bill99api.constant.TradeFlag;
import module.laohu.commons.pay.bill99api.constant.TxnType;
import module.laohu.commons.pay.bill99api.model.CardInfoRequest;
import module.laohu.commons.pay.bill99api.model.CardInfoResponse;
import module.laohu.commons.pay.bill99api.model.ExtDate;
import module.laohu.commons.pay.bill99api.model.ExtMap;
import module.laohu.commons.pay.bill99api.model.GetDynNumContent;
import module.laohu.commons.pay.bill99api.model.GetDynNumRequest;
import module.laohu.commons.pay.bill99api.model.GetDynNumResponse;
import module.laohu.commons.pay.bill99api.model.PciDataContent;
import module.laohu.commons.pay.bill99api.model.PciDeleteContent;
import module.laohu.commons.pay.bill99api.model.PciDeleteRequest;
import module.laohu.commons.pay.bill99api.model.PciDeleteResponse;
import module.laohu.commons.pay.bill99api.model.PciQueryContent;
import module.laohu.commons.pay.bill99api.model.PciQueryRequest;
import module.laohu.commons.pay.bill99api.model.PciQueryResponse;
import module.laohu.commons.pay.bill99api.model.PciStoreRequest;
import module.laohu.commons.pay.bill99api.model.PciStoreResponse;
import module.laohu.commons.pay.bill99api.model.PurchaseRequest;
import module.laohu.commons.pay.bill99api.model.PurchaseResponse;
import module.laohu.commons.pay.bill99api.model.PurchaseTr3Notify;
import module.laohu.commons.pay.bill99api.model.PurchaseTr4Response;
import module.laohu.commons.pay.bill99api.model.QryCardContent;
import module.laohu.commons.pay.bill99api.model.RifleMap;
import module.laohu.commons.pay.bill99api.model.TxnMsgContent;
import module.laohu.commons.util.DateUtils;
import module.laohu.commons.util.EncryptUtils;
import module.laohu.commons.util.HttpClientUtil;
import module.laohu.commons.util.XmlUtils;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 快钱API类
 */
public class Bill99apiSupport {
	/**
	 * Used only for exceptions from the HTTP calls and from performance logging; timing lines
	 * themselves go to the performance logger held in Bill99apiConfig.
	 */
	protected static final Logger logger = LoggerFactory.getLogger(Bill99apiSupport.class);

	/**
	 * Each endpoint below is used by exactly one public method, through getDynNum, purchase,
	 * queryCardInfo, pciQuery, pciStore and pciDelete respectively.
	 */
	private static final String PURCHASE_URL = "https://mas.99bill.com/cnp/purchase";
	private static final String GET_DYN_NUM_URL = "https://mas.99bill.com/cnp/getDynNum";
	private static final String QUERY_CARDINFO_URL = "https://mas.99bill.com/cnp/query_cardinfo";
	private static final String PCI_QUERY_URL = "https://mas.99bill.com/cnp/pci_query";
	private static final String PCI_STORE_URL = "https://mas.99bill.com/cnp/pci_store";
	private static final String PCI_DEL_URL = "https://mas.99bill.com/cnp/pci_del";

	/**
	 * 申请短信验证码
	 * 
	 * @param shortCardNo
	 *            短卡号(安全卡号)：PCI入库接口返回的StorablePan 或者pciquery接口返回的storablePan字段
	 * @param cvCode
	 *            银行卡CVV2或CVN2
	 * @param amount
	 *            支付金额，单位是分
	 * @param orderId
	 *            支付交易的订单号
	 * @param userId
	 *            用户ID，不允许有中文或特殊字符
	 * @param phone
	 *            小额支付的手机号码(shortCardNo为空时，必填)
	 * @param cardHolderName
	 *            持卡人姓名(shortCardNo为空时，必填)
	 * @param idType
	 *            证件类型
	 *            <ul>
	 *            <li>01：身份证</li>
	 *            <li>02：护照</li>
	 *            <li>03：军官证</li>
	 *            <li></li>
	 *            <li>07：国际海员证</li>
	 *            <li>08：外国人永久居留证</li>
	 *            <li>09：其他</li>(shortCardNo为空时，必填)
	 *            </ul>
	 * @param cardHolderId
	 *            持卡人身份证证件号(shortCardNo为空时，必填)
	 * @param cardNo
	 *            银行卡号(shortCardNo为空时，必填)
	 * @param expiredDate
	 *            银行卡有效期，月/年，4位,不带斜杠，例如1015
	 * @return
	 */
	public static GetDynNumResponse getDynNum(String shortCardNo, String cvCode, Long amount, String orderId, String userId, String phone, String cardHolderName, String idType, String cardHolderId, String cardNo, String expiredDate) {
		// Missing core arguments return null before any request is built, so callers must treat
		// null as "not sent" rather than as a gateway reply.
		if (StringUtils.isBlank(userId) || amount == null || StringUtils.isBlank(orderId)) {
			return null;
		}
		// A card is identified either by its stored short number alone, or, when that is blank, by
		// phone, holder name, ID type, holder ID and card number together; any gap in the second
		// set returns null.
		if (StringUtils.isBlank(shortCardNo) && (StringUtils.isBlank(phone) || StringUtils.isBlank(cardHolderName) || StringUtils.isBlank(idType) || StringUtils.isBlank(cardHolderId) || StringUtils.isBlank(cardNo))) {
			return null;
		}

		// 调用方填写信息
		GetDynNumContent getDynNumContent = new GetDynNumContent();
		// Every field is copied as given, so when shortCardNo is supplied the full-card fields may
		// be null and are passed on unchanged.
		getDynNumContent.setCustomerId(userId);
		getDynNumContent.setMerchantId(Bill99apiConfig.MERCHANT_ID);
		getDynNumContent.setCardHolderName(cardHolderName);
		getDynNumContent.setIdType(idType);
		getDynNumContent.setCardHolderId(cardHolderId);
		getDynNumContent.setPan(cardNo);
		getDynNumContent.setExpiredDate(expiredDate);
		getDynNumContent.setExternalRefNumber(orderId);
		getDynNumContent.setStorablePan(shortCardNo);
		getDynNumContent.setCvv2(cvCode);
		getDynNumContent.setPhoneNO(phone);
		// Converts fen to yuan with at most two decimals and no trailing zeros: 12345 becomes
		// "123.45", 150 becomes "1.5", 100 becomes "1".
		getDynNumContent.setAmount(new DecimalFormat("#.##").format((amount.longValue() / 100.0)));// 分转换成元

		// 组装请求对象
		GetDynNumRequest getDynNumRequest = new GetDynNumRequest(Bill99apiConfig.VERSION, getDynNumContent);

		// The start time is taken before the call so the logged duration covers serialization, the
		// network round trip and header building.
		Date startTime = new Date();
		String response = null;
		try {
			// Any exception, including the UnsupportedEncodingException that getAuthHeaders
			// declares, is logged and swallowed here, leaving response null.
			response = HttpClientUtil.invokePostWithCert(GET_DYN_NUM_URL, XmlUtils.toXmlString(getDynNumRequest), getAuthHeaders(), Bill99apiConfig.CHARSET, Bill99apiConfig.HTTP_TIMEOUT, Bill99apiConfig.SO_TIMEOUT);
		} catch (Exception e) {
			logger.error("Exception: ", e);
		} finally {
			// Runs whether the post succeeded or not, so every attempt gets a timing line keyed by
			// the order id.
			StringBuilder content = new StringBuilder();
			content.append("[Bill99apiSupport#GetDynNum] orderId=").append(orderId);
			logPerformance(content.toString(), startTime, new Date());
		}

		// The raw reply text is handed to the XML parser; after a failed post that text is still
		// null.
		return XmlUtils.toObject(response, GetDynNumResponse.class);
	}

	/**
	 * 极速刷卡支付(token支付)
	 * 
	 * @param storableCardNo
	 *            安全卡号token
	 * @param amount
	 *            支付金额，单位是分
	 * @param orderId
	 *            支付交易的订单号
	 * @param userId
	 *            用户ID，不允许有中文或特殊字符
	 * @param validCode
	 *            校验码
	 * @param token
	 *            token值
	 * @param tr3Url
	 *            后台交易完成通知通知url,必传，且外网可以访问
	 * @param miExt
	 *            商家特定扩展参数,原样返回给商家
	 * @param rifleMap
	 *            风控信息
	 * @return 支付结果
	 */
	public static PurchaseResponse quickPay(String storableCardNo, Long amount, String orderId, String userId, String validCode, String token, String tr3Url, String miExt, RifleMap rifleMap) {
		// A repeat payment needs the stored card number, the SMS validCode and its token; tr3Url,
		// miExt and rifleMap are not checked.
		if (StringUtils.isBlank(storableCardNo) || amount == null || StringUtils.isBlank(orderId) || StringUtils.isBlank(userId) || StringUtils.isBlank(validCode) || StringUtils.isBlank(token)) {
			return null;
		}

		// 调用方填写信息
		TxnMsgContent txnMsgContent = new TxnMsgContent();
		txnMsgContent.setMerchantId(Bill99apiConfig.MERCHANT_ID);
		// PUR with interactive status TR1 marks this as the opening request of a purchase.
		txnMsgContent.setTxnType(TxnType.PUR.getType());
		txnMsgContent.setInteractiveStatus(InteractiveStatus.TR1.getStatus());
		txnMsgContent.setStorableCardNo(storableCardNo);
		// Same fen-to-yuan conversion as in getDynNum, for example 2050 fen becomes "20.5".
		txnMsgContent.setAmount(new DecimalFormat("#.##").format((amount.longValue() / 100.0)));// 分转换成元
		txnMsgContent.setExternalRefNumber(orderId);
		txnMsgContent.setCustomerId(userId);
		txnMsgContent.setSpFlag(TradeFlag.QuickPay.getFlag());
		// Entry time is the current clock of this process, formatted to the second as
		// yyyyMMddHHmmss.
		txnMsgContent.setEntryTime(DateUtils.formatAsString(new Date(), "yyyyMMddHHmmss"));
		txnMsgContent.setTr3Url(tr3Url);
		txnMsgContent.setMiExt(miExt);
		txnMsgContent.setTerminalId(Bill99apiConfig.TERMINAL_ID);
		txnMsgContent.setRifleMap(rifleMap);

		// 固定写法
		List<ExtDate> extDates = new ArrayList<ExtDate>();
		// The extension entries go into the request in this order; quickPayAndBind sends
		// savePciFlag 1 and payBatch 1 where this path sends 0 and 2.
		extDates.add(new ExtDate("validCode", validCode));
		extDates.add(new ExtDate("savePciFlag", "0"));// 相同的卡号是否覆盖:0:覆盖 1：不覆盖
		extDates.add(new ExtDate("token", token));
		extDates.add(new ExtDate("payBatch", "2"));
		txnMsgContent.setExtMap(new ExtMap(extDates));

		// Shares the post, timing and parsing steps with quickPayAndBind.
		return purchase(txnMsgContent);
	}

	/**
	 * 首次支付(token支付)
	 * 
	 * @param cardNo
	 *            银行卡卡号
	 * @param cvCode
	 *            银行卡CVV2或CVN2
	 * @param expiredDate
	 *            银行卡有效期
	 * @param amount
	 *            支付金额，单位是分
	 * @param orderId
	 *            支付交易的订单号
	 * @param userId
	 *            用户ID，不允许有中文或特殊字符
	 * @param phone
	 *            小额支付的手机号码，必填
	 * @param validCode
	 *            短信验证码
	 * @param token
	 *            token值
	 * @param cardHolderId
	 *            持卡人身份证证件号，必填
	 * @param cardHolderName
	 *            持卡人姓名，必填
	 * @param idType
	 *            证件类型，必填
	 *            <ul>
	 *            <li>01：身份证</li>
	 *            <li>02：护照</li>
	 *            <li>03：军官证</li>
	 *            <li></li>
	 *            <li>07：国际海员证 </li>
	 *            <li>08：外国人永久居留证</li>
	 *            <li>09：其他</li>
	 *            </ul>
	 * @param tr3Url
	 *            后台交易完成通知通知url,必传，且外网可以访问
	 * @param miExt
	 *            商家特定扩展参数,原样返回给商家
	 * @param rifleMap
	 *            风控信息
	 * @return 支付结果
	 */
	public static PurchaseResponse quickPayAndBind(String cardNo, String cvCode, String expiredDate, Long amount, String orderId, String userId, String phone, String validCode, String token, String cardHolderId, String cardHolderName, String idType, String tr3Url, String miExt, RifleMap rifleMap) {
		// A first payment needs the full holder identity, phone, SMS code and token; cvCode and
		// expiredDate are passed through without a blank check.
		if (StringUtils.isBlank(cardNo) || StringUtils.isBlank(cardHolderId) || amount == null || StringUtils.isBlank(orderId) || StringUtils.isBlank(userId) || StringUtils.isBlank(phone) || StringUtils.isBlank(validCode) || StringUtils.isBlank(token) || StringUtils.isBlank(cardHolderName) || StringUtils.isBlank(idType)) {
			return null;
		}

		// 调用方填写信息
		TxnMsgContent txnMsgContent = new TxnMsgContent();
		txnMsgContent.setMerchantId(Bill99apiConfig.MERCHANT_ID);
		txnMsgContent.setTxnType(TxnType.PUR.getType());
		txnMsgContent.setInteractiveStatus(InteractiveStatus.TR1.getStatus());
		// The full card number is sent here, where quickPay sends only the storable short number.
		txnMsgContent.setCardNo(cardNo);
		txnMsgContent.setExpiredDate(expiredDate);
		txnMsgContent.setCardHolderId(cardHolderId);
		txnMsgContent.setCardHolderName(cardHolderName);
		txnMsgContent.setIdType(idType);
		txnMsgContent.setCvv2(cvCode);
		txnMsgContent.setAmount(new DecimalFormat("#.##").format((amount.longValue() / 100.0)));
		txnMsgContent.setExternalRefNumber(orderId);
		txnMsgContent.setCustomerId(userId);
		txnMsgContent.setSpFlag(TradeFlag.QuickPay.getFlag());
		txnMsgContent.setEntryTime(DateUtils.formatAsString(new Date(), "yyyyMMddHHmmss"));
		txnMsgContent.setTr3Url(tr3Url);
		txnMsgContent.setMiExt(miExt);
		txnMsgContent.setTerminalId(Bill99apiConfig.TERMINAL_ID);
		txnMsgContent.setRifleMap(rifleMap);

		// 固定写法
		List<ExtDate> extDates = new ArrayList<ExtDate>();
		// Unlike quickPay, the phone number travels in the extension map together with the SMS
		// code.
		extDates.add(new ExtDate("phone", phone));
		extDates.add(new ExtDate("validCode", validCode));
		extDates.add(new ExtDate("savePciFlag", "1"));// 相同的卡号是否覆盖:0:覆盖 1：不覆盖
		extDates.add(new ExtDate("token", token));
		extDates.add(new ExtDate("payBatch", "1"));
		txnMsgContent.setExtMap(new ExtMap(extDates));

		return purchase(txnMsgContent);
	}

	/**
	 * 极速刷卡支付
	 * 
	 * @param txnMsgContent
	 * @return
	 */
	private static PurchaseResponse purchase(TxnMsgContent txnMsgContent) {
		// 组装请求对象
		PurchaseRequest purchaseRequest = new PurchaseRequest(Bill99apiConfig.VERSION, txnMsgContent);

		// Timing and error handling follow the same pattern as getDynNum; a failed post is logged
		// and leaves response null.
		Date startTime = new Date();
		String response = null;
		try {
			response = HttpClientUtil.invokePostWithCert(PURCHASE_URL, XmlUtils.toXmlString(purchaseRequest), getAuthHeaders(), Bill99apiConfig.CHARSET, Bill99apiConfig.HTTP_TIMEOUT, Bill99apiConfig.SO_TIMEOUT);
		} catch (Exception e) {
			logger.error("Exception: ", e);
		} finally {
			StringBuilder content = new StringBuilder();
			// Both payment paths log under the same QuickPay tag, told apart only by the order id.
			content.append("[Bill99apiSupport#QuickPay] orderId=").append(txnMsgContent.getExternalRefNumber());
			logPerformance(content.toString(), startTime, new Date());
		}

		// The parsed result is what verifyQuickPayTr2Response expects as input.
		return XmlUtils.toObject(response, PurchaseResponse.class);
	}

	/**
	 * 查询卡信息
	 * 
	 * @param txnType
	 *            交易类型
	 * @param cardNumber
	 *            银行卡号、短卡号、客户号
	 * @return
	 */
	public static CardInfoResponse queryCardInfo(TxnType txnType, String cardNumber) {
		// Both the lookup type and a non-blank number are required; otherwise null is returned
		// without a request.
		if (txnType == null || StringUtils.isBlank(cardNumber)) {
			return null;
		}

		// The transaction type's code tells the gateway whether cardNumber is a card number, short
		// number or customer number.
		CardInfoRequest cardInfoRequest = new CardInfoRequest(Bill99apiConfig.VERSION, new QryCardContent(txnType.getType(), cardNumber));

		Date startTime = new Date();
		String response = null;
		try {
			response = HttpClientUtil.invokePostWithCert(QUERY_CARDINFO_URL, XmlUtils.toXmlString(cardInfoRequest), getAuthHeaders(), Bill99apiConfig.CHARSET, Bill99apiConfig.HTTP_TIMEOUT, Bill99apiConfig.SO_TIMEOUT);
		} catch (Exception e) {
			logger.error("Exception: ", e);
		} finally {
			StringBuilder content = new StringBuilder();
			// Only the last four characters of the number reach the performance log.
			content.append("[Bill99apiSupport#QueryCardInfo] cardNumber=").append(maskCardNo(cardNumber));
			logPerformance(content.toString(), startTime, new Date());
		}

		return XmlUtils.toObject(response, CardInfoResponse.class);
	}

	/**
	 * 卡Token化(银行卡用户唯一id登录方式，即将存储银行卡)
	 * 
	 * @param customerId
	 *            客户号，不允许有中文或者特殊字符;(保证唯一性，建议用手机号和邮箱)
	 * @param cardNo
	 *            银行卡号（借记卡，贷记卡单卡或催收加密码）
	 * @param expiredDate
	 *            银行卡有效期(月/年)，4位，不带斜杠，例：1015（贷记卡不能为空）
	 * @param cardHolderName
	 *            持卡人姓名
	 * @param idType
	 *            证件类型
	 *            <ul>
	 *            <li>01：身份证</li>
	 *            <li>02：护照</li>
	 *            <li>03：军官证</li>
	 *            <li></li>
	 *            <li>07：国际海员证</li>
	 *            <li>08：外国人永久居留证</li>
	 *            <li>09：其他</li>
	 *            </ul>
	 * @param cardHolderId
	 *            持卡人身份证证件号
	 * @param phoneNo
	 *            持卡人手机号
	 * @return
	 */
	public static PciStoreResponse pciStore(String customerId, String cardNo, String expiredDate, String cardHolderName, String idType, String cardHolderId, String phoneNo) {
		// Only customerId and cardNo are required; expiry, holder data and phone may be blank and
		// are sent as given.
		if (StringUtils.isBlank(customerId) || StringUtils.isBlank(cardNo)) {
			return null;
		}

		// The merchant id always comes from configuration, never from the caller.
		PciStoreRequest pciStoreRequest = new PciStoreRequest(Bill99apiConfig.VERSION, new PciDataContent(Bill99apiConfig.MERCHANT_ID, customerId, cardNo, expiredDate, cardHolderName, idType, cardHolderId, phoneNo));

		Date startTime = new Date();
		String response = null;
		try {
			response = HttpClientUtil.invokePostWithCert(PCI_STORE_URL, XmlUtils.toXmlString(pciStoreRequest), getAuthHeaders(), Bill99apiConfig.CHARSET, Bill99apiConfig.HTTP_TIMEOUT, Bill99apiConfig.SO_TIMEOUT);
		} catch (Exception e) {
			logger.error("Exception: ", e);
		} finally {
			StringBuilder content = new StringBuilder();
			// The card number is masked for the log, while customerId is written as given.
			content.append("[Bill99apiSupport#PciStore] customerId=").append(customerId).append(", cardNo=").append(maskCardNo(cardNo));
			logPerformance(content.toString(), startTime, new Date());
		}

		return XmlUtils.toObject(response, PciStoreResponse.class);
	}

	/**
	 * 查询个人名下绑卡信息
	 * 
	 * @param customerId
	 *            客户号，不允许有中文或者特殊字符;(保证唯一性，建议用手机号和邮箱)
	 * @param cardType
	 *            卡类型，不填则是查全部
	 * @return
	 */
	public static PciQueryResponse pciQuery(String customerId, CardType cardType) {
		if (StringUtils.isBlank(customerId)) {
			return null;
		}
		// A null card type widens the query to all cards; it also keeps cardType.getType() in the
		// finally block from running on null.
		if (cardType == null) {
			cardType = CardType.ALL;
		}

		PciQueryRequest pciQueryRequest = new PciQueryRequest(Bill99apiConfig.VERSION, new PciQueryContent(Bill99apiConfig.MERCHANT_ID, customerId, cardType.getType()));

		Date startTime = new Date();
		String response = null;
		try {
			response = HttpClientUtil.invokePostWithCert(PCI_QUERY_URL, XmlUtils.toXmlString(pciQueryRequest), getAuthHeaders(), Bill99apiConfig.CHARSET, Bill99apiConfig.HTTP_TIMEOUT, Bill99apiConfig.SO_TIMEOUT);
		} catch (Exception e) {
			logger.error("Exception: ", e);
		} finally {
			StringBuilder content = new StringBuilder();
			// The logged card type is the resolved one, so a null argument appears as the code of
			// CardType.ALL.
			content.append("[Bill99apiSupport#PciQuery] customerId=").append(customerId).append(", cardType=").append(cardType.getType());
			logPerformance(content.toString(), startTime, new Date());
		}

		return XmlUtils.toObject(response, PciQueryResponse.class);
	}

	/**
	 * 删除已入库的卡
	 * 
	 * @param customerId
	 *            客户号，不允许有中文或者特殊字符;(保证唯一性，建议用手机号和邮箱)
	 * @param pan
	 *            银行卡号
	 * @param storablePan
	 *            短卡号
	 * @param bankId
	 *            银行简码
	 * @return
	 */
	public static PciDeleteResponse pciDelete(String customerId, String pan, String storablePan, String bankId) {
		// customerId, storablePan and bankId are required, while the full card number pan is
		// optional and may be null.
		if (StringUtils.isBlank(customerId) || StringUtils.isBlank(storablePan) || StringUtils.isBlank(bankId)) {
			return null;
		}

		// The delete request names the card by both pan and storablePan, plus the bank code.
		PciDeleteRequest pciDeleteRequest = new PciDeleteRequest(Bill99apiConfig.VERSION, new PciDeleteContent(Bill99apiConfig.MERCHANT_ID, customerId, pan, storablePan, bankId));

		Date startTime = new Date();
		String response = null;
		try {
			response = HttpClientUtil.invokePostWithCert(PCI_DEL_URL, XmlUtils.toXmlString(pciDeleteRequest), getAuthHeaders(), Bill99apiConfig.CHARSET, Bill99apiConfig.HTTP_TIMEOUT, Bill99apiConfig.SO_TIMEOUT);
		} catch (Exception e) {
			logger.error("Exception: ", e);
		} finally {
			StringBuilder content = new StringBuilder();
			content.append("[Bill99apiSupport#PciDelete] customerId=").append(customerId).append(", storablePan=").append(storablePan);
			logPerformance(content.toString(), startTime, new Date());
		}

		return XmlUtils.toObject(response, PciDeleteResponse.class);
	}

	/**
	 * 生成Tr4应答报文
	 * 
	 * @param refNumber
	 *            支付流水号
	 * @param storableCardNo
	 *            短卡号
	 * @return Tr4应答xml
	 */
	public static String getQuickPayTr4Response(String refNumber, String storableCardNo) {
		// Builds the merchant's answer to a TR3 notification; neither argument is checked, so
		// blank values go into the XML as given.
		TxnMsgContent txnMsgContent = new TxnMsgContent();
		txnMsgContent.setRefNumber(refNumber);
		txnMsgContent.setStorableCardNo(storableCardNo);
		txnMsgContent.setTxnType(TxnType.PUR.getType());
		// Status TR4 with type PUR marks this as the closing message of the purchase exchange.
		txnMsgContent.setInteractiveStatus(InteractiveStatus.TR4.getStatus());
		txnMsgContent.setMerchantId(Bill99apiConfig.MERCHANT_ID);
		txnMsgContent.setTerminalId(Bill99apiConfig.TERMINAL_ID);
		PurchaseTr4Response purchaseTr4Response = new PurchaseTr4Response(Bill99apiConfig.VERSION, txnMsgContent);
		// Returns XML text for the caller to send back; nothing is posted from here.
		return XmlUtils.toXmlString(purchaseTr4Response);
	}

	/**
	 * 故事情节
	 * <ul>
	 * <li>商户调用TR1请求到快钱，快钱进行相关风控处理，并返回短信验证码给商户</li>
	 * <li>商户收到短信验证码，告诉用户收到验证码，用户在页面填写短信验证码，然后即调用TR2请求</li>
	 * <li>快钱进行相关风控核查后，返回TR2响应Response报文给商户</li>
	 * </ul>
	 * 
	 * @param purchaseResponse
	 *            Tr2响应
	 * @return null=无错误<br/>
	 *         not null=有错误，直接提示客户错误
	 */
	public static String verifyQuickPayTr2Response(PurchaseResponse purchaseResponse) {
		// Checks run in a fixed order and stop at the first failure, so the returned message names
		// only the earliest problem found.
		if (purchaseResponse == null) {
			return "支付网关响应为空";
		}
		// A transport-level error object with a non-blank code wins over any transaction content
		// in the same reply.
		if (purchaseResponse.getErrorMsgContent() != null && StringUtils.isNotBlank(purchaseResponse.getErrorMsgContent().getErrorCode())) {
			return new StringBuilder("支付网关通信错误：errCode=").append(purchaseResponse.getErrorMsgContent().getErrorCode()).append(", errMsg=").append(purchaseResponse.getErrorMsgContent().getErrorMessage()).toString();
		}
		if (purchaseResponse.getTxnMsgContent() == null) {
			return "支付网关支付结果为空";
		}
		// PROCESSING and SUCCESS both pass here, because Tr2 can come back before the payment
		// settles; a missing response code fails like any other.
		if (!Bill99apiResponseCode.PROCESSING.getCode().equals(purchaseResponse.getTxnMsgContent().getResponseCode()) && !Bill99apiResponseCode.SUCCESS.getCode().equals(purchaseResponse.getTxnMsgContent().getResponseCode())) {
			return new StringBuilder("支付网关业务错误：").append(purchaseResponse.getTxnMsgContent().getResponseTextMessage()).toString();
		}
		// Status and type are compared ignoring case, while merchant and terminal ids below must
		// match the configured values exactly.
		if (!StringUtils.isBlank(purchaseResponse.getTxnMsgContent().getInteractiveStatus()) && purchaseResponse.getTxnMsgContent().getInteractiveStatus().equalsIgnoreCase(InteractiveStatus.TR2.getStatus())) {
			if (!StringUtils.isBlank(purchaseResponse.getTxnMsgContent().getTxnType()) && purchaseResponse.getTxnMsgContent().getTxnType().equalsIgnoreCase(TxnType.PUR.getType())) {
				if (!StringUtils.isBlank(purchaseResponse.getTxnMsgContent().getMerchantId()) && purchaseResponse.getTxnMsgContent().getMerchantId().equals(Bill99apiConfig.MERCHANT_ID)) {
					if (!StringUtils.isBlank(purchaseResponse.getTxnMsgContent().getTerminalId()) && purchaseResponse.getTxnMsgContent().getTerminalId().equals(Bill99apiConfig.TERMINAL_ID)) {
						// Once the identity fields match, the payment reference, amount and order
						// number must each be non-blank, checked in that order.
						if (StringUtils.isBlank(purchaseResponse.getTxnMsgContent().getRefNumber())) {
							return "支付网关返回参数错误：支付流水号为空";
						}
						if (StringUtils.isBlank(purchaseResponse.getTxnMsgContent().getAmount())) {
							return "支付网关返回参数错误：支付金额为空";
						}
						if (StringUtils.isBlank(purchaseResponse.getTxnMsgContent().getExternalRefNumber())) {
							return "支付网关返回参数错误：ARC订单号为空";
						}
					} else {
						return "支付网关返回参数错误：交易终端号错误";
					}
				} else {
					return "支付网关返回参数错误：商户号错误";
				}
			} else {
				return "支付网关返回参数错误：消息状态不是PUR";
			}
		} else {
			return "支付网关返回参数错误：消息状态不是TR2";
		}

		// Reached only when every check passed; null means the TR2 reply is acceptable.
		return null;
	}

	/**
	 * <ul>
	 * <li>Tr3报文为支付网关后台返回商户的交易结果通知</li>
	 * </ul>
	 * 
	 * @param tr3RequestBody
	 *            要验签的Tr3报文xml
	 * @param purchaseTr3Notify
	 *            解析后的Tr3通知
	 * @return
	 */
	public static boolean verifyQuickPayTr3Notify(String tr3RequestBody, PurchaseTr3Notify purchaseTr3Notify) {
		// Any failed check returns false without telling which one failed.
		if (purchaseTr3Notify == null) {
			return false;
		}
		if (purchaseTr3Notify.getTxnMsgContent() == null) {
			return false;
		}
		// Unlike the TR2 check, only SUCCESS is accepted here; PROCESSING counts as a failed
		// notification.
		if (!Bill99apiResponseCode.SUCCESS.getCode().equals(purchaseTr3Notify.getTxnMsgContent().getResponseCode())) {// Tr3响应错误
			return false;
		}
		// The same status, type, merchant and terminal checks as for TR2, with TR3 in place of
		// TR2.
		if (!StringUtils.isBlank(purchaseTr3Notify.getTxnMsgContent().getInteractiveStatus()) && purchaseTr3Notify.getTxnMsgContent().getInteractiveStatus().equalsIgnoreCase(InteractiveStatus.TR3.getStatus())) {
			if (!StringUtils.isBlank(purchaseTr3Notify.getTxnMsgContent().getTxnType()) && purchaseTr3Notify.getTxnMsgContent().getTxnType().equalsIgnoreCase(TxnType.PUR.getType())) {
				if (!StringUtils.isBlank(purchaseTr3Notify.getTxnMsgContent().getMerchantId()) && purchaseTr3Notify.getTxnMsgContent().getMerchantId().equals(Bill99apiConfig.MERCHANT_ID)) {
					if (!StringUtils.isBlank(purchaseTr3Notify.getTxnMsgContent().getTerminalId()) && purchaseTr3Notify.getTxnMsgContent().getTerminalId().equals(Bill99apiConfig.TERMINAL_ID)) {
						// Reference, amount and order number must be non-blank before the
						// signature is checked, so the signature check is the last step.
						if (StringUtils.isBlank(purchaseTr3Notify.getTxnMsgContent().getRefNumber())) {
							return false;
						}
						if (StringUtils.isBlank(purchaseTr3Notify.getTxnMsgContent().getAmount())) {
							return false;
						}
						if (StringUtils.isBlank(purchaseTr3Notify.getTxnMsgContent().getExternalRefNumber())) {
							return false;
						}

						// 最后验签
						return verifySign(tr3RequestBody, purchaseTr3Notify.getTxnMsgContent().getSignature());
					} else {
						return false;
					}
				} else {
					return false;
				}
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	private static boolean verifySign(String xmlString, String sign) {
		// The signature is checked against the raw notification text with its signature element
		// cut out, rather than against the parsed object; the pattern has no DOTALL flag, so it
		// only removes an element whose content stays on one line.
		String dataBeforeSign = xmlString.replaceAll("<signature>.*</signature>", "");

		// The actual signature check is delegated to Bill99apiSign with the stripped text and the
		// signature taken from the parsed notification.
		return Bill99apiSign.verify(dataBeforeSign, sign);
	}

	protected static Map<String, String> getAuthHeaders() throws UnsupportedEncodingException {
		Map<String, String> headers = new HashMap<String, String>();
		// Standard Basic authentication: the configured merchant id and password joined by a colon
		// and Base64-encoded, for example id M and password P give "Basic " plus the encoding of
		// "M:P".
		String auth = "Basic " + EncryptUtils.defaultBase64Encode(Bill99apiConfig.MERCHANT_ID + ":" + Bill99apiConfig.MERCHANT_PASSWORD);
		headers.put("Authorization", auth);
		return headers;
	}

	private static String maskCardNo(String cardNo) {
		// Null stays null, which the StringBuilder in the callers then writes as "null".
		if (cardNo == null) {
			return null;
		}
		// Short values are fully hidden: "123" becomes "***".
		if (cardNo.length() <= 4) {
			return StringUtils.repeat("*", cardNo.length());
		}
		// Keeps only the last four characters: a 16-character number becomes twelve stars followed
		// by its final four digits.
		return StringUtils.repeat("*", cardNo.length() - 4) + cardNo.substring(cardNo.length() - 4);
	}

	protected static void logPerformance(String content, Date startTime, Date endTime) {
		try {
			StringBuilder logSb = new StringBuilder();
			// Duration is end minus start in milliseconds, for example a start at 10:00:00.100 and
			// an end at 10:00:01.350 give processMillis=1250.
			logSb.append(content).append(", startTime=").append(DateUtils.formatAsString(startTime)).append(", endTime=").append(DateUtils.formatAsString(endTime)).append(", processMillis=").append((endTime.getTime() - startTime.getTime()));
			Bill99apiConfig.performanceLogger.info(logSb.toString());
		} catch (Exception e) {
			logger.warn("Exception: ", e);
		}
	}

}
