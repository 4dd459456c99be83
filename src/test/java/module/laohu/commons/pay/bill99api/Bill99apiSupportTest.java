/*
 * Runs Bill99apiSupport's card-payment calls against a MasGateway instance built once for the
 * class from a merchant id, password and terminal id. It covers SMS-code requests, pay-and-bind,
 * paying with a stored card, TR2 response checks, TR3 notify checks, the TR4 reply, and storing,
 * listing and deleting cards. The gateway keeps SMS codes, request counts and stored cards across
 * tests, so each test uses its own order ids and user ids. Tests that change static
 * Bill99apiConfig values restore them in finally blocks.
 */
package module.laohu.commons.pay.bill99api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import gateway.MasGateway;
import module.laohu.commons.pay.bill99api.constant.BankCategory;
import module.laohu.commons.pay.bill99api.constant.Bill99apiConfig;
import module.laohu.commons.pay.bill99api.constant.CardOrganization;
import module.laohu.commons.pay.bill99api.constant.CardType;
import module.laohu.commons.pay.bill99api.constant.TxnType;
import module.laohu.commons.pay.bill99api.model.CardInfoContent;
import module.laohu.commons.pay.bill99api.model.GetDynNumResponse;
import module.laohu.commons.pay.bill99api.model.PciInfo;
import module.laohu.commons.pay.bill99api.model.PurchaseResponse;
import module.laohu.commons.pay.bill99api.model.PurchaseTr3Notify;
import module.laohu.commons.pay.bill99api.model.PurchaseTr4Response;
import module.laohu.commons.pay.bill99api.model.TxnMsgContent;
import module.laohu.commons.util.XmlUtils;

import org.junit.BeforeClass;
import org.junit.Test;

public class Bill99apiSupportTest {

	private static final String CARD = "6222021234567890";
	private static final String HOLDER_ID = "110101199001011234";
	private static final String TR3_URL = "https://shop.example.com/bill99/tr3";
	private static MasGateway mas;

	@BeforeClass
	public static void startGateway() {
		mas = new MasGateway("104110045112012", "mas-test-password", "00002012");
	}

	private static GetDynNumResponse getDynNum(String orderId, String userId, String cardHolderName) {
		// A null first argument asks for a code with full card-holder details instead of a stored
		// short card number. 1250 is the amount in hundredths.
		return Bill99apiSupport.getDynNum(null, "123", 1250L, orderId, userId, "13800138000", cardHolderName, "01", HOLDER_ID, CARD, "1230");
	}

	/** A new card paid and bound: 12.50 yuan, with the SMS code the gateway sent or another. */
	private static PurchaseResponse payAndBind(String orderId, String userId, boolean rightCode) {
		String token = getDynNum(orderId, userId, "张三").getGetDynNumContent().getToken();
		// "000000" stands in for a wrong SMS code, which tr2FaultsGiveAMessage uses to get a
		// business error.
		String code = rightCode ? mas.smsCode(orderId) : "000000";
		return Bill99apiSupport.quickPayAndBind(CARD, "123", "1230", 1250L, orderId, userId, "13800138000", code, token, HOLDER_ID, "张三", "01", TR3_URL, null, null);
	}

	private static boolean verifyTr3(String xml) {
		return Bill99apiSupport.verifyQuickPayTr3Notify(xml, XmlUtils.toObject(xml, PurchaseTr3Notify.class));
	}

	@Test
	public void payAndBindThenPayWithTheStoredCard() {
		PurchaseResponse tr2 = payAndBind("MAS-1", "u1", true);
		// verifyQuickPayTr2Response gives null on success and an error message otherwise.
		assertNull(Bill99apiSupport.verifyQuickPayTr2Response(tr2));
		// The expected header is HTTP Basic authentication over the merchant id and the password
		// joined by a colon.
		assertEquals("Basic " + Base64.getEncoder().encodeToString("104110045112012:mas-test-password".getBytes(StandardCharsets.UTF_8)), mas.lastAuthorization);
		assertNotNull(mas.lastClientCertificates);
		String shortCard = tr2.getTxnMsgContent().getStorableCardNo();
		// The storable number equals the first six and last four digits of CARD. Later calls pass
		// it in place of the full card number.
		assertEquals("6222027890", shortCard);

		// With a short card number, the phone and holder details can all be null.
		String token = Bill99apiSupport.getDynNum(shortCard, null, 800L, "MAS-2", "u1", null, null, null, null, null, null).getGetDynNumContent().getToken();
		tr2 = Bill99apiSupport.quickPay(shortCard, 800L, "MAS-2", "u1", mas.smsCode("MAS-2"), token, TR3_URL, null, null);
		assertNull(Bill99apiSupport.verifyQuickPayTr2Response(tr2));
		// Amounts go out in hundredths and come back in yuan: 800 becomes "8", just as 1250
		// becomes "12.5" in the TR3 notify below.
		assertEquals("8", tr2.getTxnMsgContent().getAmount());
	}

	@Test
	public void getDynNumNeedsUserAndShortCardOrHolderDetails() {
		assertNotNull(getDynNum("MAS-3", "u3", "张三").getGetDynNumContent().getToken());
		// The request count is taken here so the next two calls can be shown to send nothing.
		int sent = mas.requests.get();
		// An empty user id or a null holder name is rejected before any request is made.
		assertNull(getDynNum("MAS-3", "", "张三"));
		assertNull(getDynNum("MAS-3", "u3", null));
		assertEquals(sent, mas.requests.get());

		// A login the gateway refuses (HTTP 401) gives null too.
		String password = Bill99apiConfig.MERCHANT_PASSWORD;
		Bill99apiConfig.MERCHANT_PASSWORD = "wrong";
		try {
			assertNull(getDynNum("MAS-3", "u3", "张三"));
			// A refused login does reach the gateway, so the count rises by exactly one.
			assertEquals(sent + 1, mas.requests.get());
		} finally {
			Bill99apiConfig.MERCHANT_PASSWORD = password;
		}
	}

	@Test
	public void tr2FaultsGiveAMessage() {
		assertEquals("支付网关业务错误：短信验证码错误", Bill99apiSupport.verifyQuickPayTr2Response(payAndBind("MAS-4", "u4", false)));
		PurchaseResponse noCode = new PurchaseResponse();
		noCode.setTxnMsgContent(new TxnMsgContent());
		// A TR2 with no response code still yields a message, which ends in the text null.
		assertEquals("支付网关业务错误：null", Bill99apiSupport.verifyQuickPayTr2Response(noCode));
	}

	@Test
	public void tr3MustBeSignedAndForThisMerchant() throws Exception {
		TxnMsgContent tr2 = payAndBind("MAS-5", "u5", true).getTxnMsgContent();
		String tr3 = mas.settle("MAS-5");
		// verifyTr3 parses the XML and then checks the raw text and the parsed object together.
		assertTrue(verifyTr3(tr3));
		// Editing the amount in the raw XML must break the signature check.
		assertFalse(verifyTr3(tr3.replace("<amount>12.5</amount>", "<amount>1.25</amount>")));
		String merchantId = Bill99apiConfig.MERCHANT_ID;
		// A notify whose merchant id differs from the configured one is refused even though its
		// signature is valid.
		Bill99apiConfig.MERCHANT_ID = "104110045119999";
		try {
			assertFalse(verifyTr3(tr3));
		} finally {
			Bill99apiConfig.MERCHANT_ID = merchantId;
		}

		// The TR4 reply is built from the TR2 reference number and storable card. It must carry
		// the configured merchant id and terminal id.
		String tr4 = Bill99apiSupport.getQuickPayTr4Response(tr2.getRefNumber(), tr2.getStorableCardNo());
		TxnMsgContent content = XmlUtils.toObject(tr4, PurchaseTr4Response.class).getTxnMsgContent();
		assertEquals(tr2.getRefNumber(), content.getRefNumber());
		assertEquals("6222027890", content.getStorableCardNo());
		assertEquals("TR4", content.getInteractiveStatus());
		assertEquals("104110045112012", content.getMerchantId());
		assertEquals("00002012", content.getTerminalId());
	}

	@Test
	public void storeQueryAndDeleteCards() {
		String shortCard = Bill99apiSupport.pciStore("u6", CARD, "1230", "李四", "01", HOLDER_ID, "13900139000").getPciDataContent().getStorablePan();
		assertEquals("6222027890", shortCard);
		// ALL and DEBIT both list the stored debit card. CREDIT gives a null list rather than an
		// empty one, and so does a query with a null type after the delete.
		List<PciInfo> cards = Bill99apiSupport.pciQuery("u6", CardType.ALL).getPciQueryContent().getPciInfo();
		assertEquals(1, cards.size());
		assertEquals(shortCard, cards.get(0).getStorablePan());
		assertEquals(shortCard, Bill99apiSupport.pciQuery("u6", CardType.DEBIT).getPciQueryContent().getPciInfo().get(0).getStorablePan());
		assertNull(Bill99apiSupport.pciQuery("u6", CardType.CREDIT).getPciQueryContent().getPciInfo());

		// The delete needs the bank id that the query returned; the test expects response code 00.
		assertEquals("00", Bill99apiSupport.pciDelete("u6", null, shortCard, cards.get(0).getBankId()).getPciDeleteContent().getResponseCode());
		assertNull(Bill99apiSupport.pciQuery("u6", null).getPciQueryContent().getPciInfo());

		// The raw card-info fields map back to enums: the organisation and card type by code, the
		// issuer by a regex match.
		CardInfoContent info = Bill99apiSupport.queryCardInfo(TxnType.PUR, CARD).getCardInfoContent();
		assertEquals(CardOrganization.CU, CardOrganization.getEnum(info.getCardOrg()));
		assertEquals(BankCategory.ICBC, BankCategory.getEnumByRegex(info.getIssuer()));
		assertEquals(CardType.DEBIT, CardType.getEnum(info.getCardType()));
	}
}
