/*
 * Exercises Bill99Support against the Bill99YeepayGateway and GatewayStub test gateways. It covers
 * pay requests built as a URL or as an HTML form, signing under MD5 and RSA, a failed timestamp
 * lookup, notify verification and the success reply. The helper check parses each request back
 * into ordered fields and recomputes the signature itself, so the tests depend on the field order
 * Bill99Support emits. Bill99Config.SIGN_TYPE is static shared state; tests that change it rely on
 * the @After hook to restore it.
 */
package module.laohu.commons.pay.bill99;

import static org.junit.Assert.*;

import java.net.URLDecoder;
import java.security.Signature;
import java.security.cert.CertificateFactory;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import gateway.Bill99YeepayGateway;
import gateway.GatewayStub;
import module.laohu.commons.pay.bill99.constant.Bill99Config;
import module.laohu.commons.pay.bill99.constant.Bill99SignType;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.After;
import org.junit.Test;

public class Bill99SupportTest {

	private static final Bill99YeepayGateway GATEWAY = Bill99YeepayGateway.get();
	private static final String GATEWAY_URL = "https://www.99bill.com/gateway/recvMerchantInfoAction.htm";

	/**
	 * JUnit builds a new instance for each test method, so this holds the sign type as it was
	 * before that test ran, and restoreSignType puts it back.
	 */
	private final Bill99SignType signType = Bill99Config.SIGN_TYPE;

	@After
	public void restoreSignType() {
		Bill99Config.SIGN_TYPE = signType;
	}

	private static Map<String, String> order() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("orderId", "B1001");
		params.put("orderAmount", "1250");
		params.put("orderTime", "20240101120000");
		params.put("productName", "Tea");
		params.put("bankId", "ICBC");
		return params;
	}

	/** Checks a URL or form: fields, the stand-in's timestamp, and a signMsg over the non-empty fields in order. */
	private static void check(String request, String payType) throws Exception {
		// A URL starts with the gateway address and a query. A form carries that address in its
		// action attribute, with inputCharset=1 appended.
		assertTrue(request.startsWith(GATEWAY_URL + "?") || request.contains("action=\"" + GATEWAY_URL + "?inputCharset=1\""));
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// Form input tags and query pairs need different patterns. The LinkedHashMap keeps the
		// fields in the order they appear, which the signed content below depends on. Values are
		// URL-decoded in both cases.
		Matcher m = Pattern.compile(request.startsWith("<") ? "name=\"(\\w+)\" value=\"([^\"]*)\"" : "[?&](\\w+)=([^&]*)").matcher(request);
		while (m.find()) {
			fields.put(m.group(1), URLDecoder.decode(m.group(2), "utf-8"));
		}
		assertEquals(payType, fields.get("payType"));
		assertEquals("1001234567801", fields.get("merchantAcctId"));
		assertEquals("B1001", fields.get("orderId"));
		// orderTimestamp must equal the value the test gateway last returned for BILL99.
		assertEquals(GATEWAY.lastTimestamp(Bill99YeepayGateway.BILL99), fields.get("orderTimestamp"));
		// Two nulls would also pass the equality above, so this rules out a request built with no
		// timestamp at all.
		assertNotNull(fields.get("orderTimestamp"));
		// signMsg is taken out so it is not part of the content it signs.
		String signMsg = fields.remove("signMsg");
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> field : fields.entrySet()) {
			// Empty values are skipped. For example, orderId=B1001, bankId= and orderAmount=1250
			// give "orderId=B1001&orderAmount=1250".
			if (!field.getValue().isEmpty()) {
				content.append(content.length() > 0 ? "&" : "").append(field.getKey()).append('=').append(field.getValue());
			}
		}
		if (Bill99Config.SIGN_TYPE == Bill99SignType.MD5) {
			// Under MD5 the digest covers the content with "&key=" and the test key appended.
			assertEquals(DigestUtils.md5Hex(content + "&key=bill99-test-key"), signMsg);
			return;
		}
		// An RSA request must declare signType 4. It is checked with SHA1withRSA against the
		// certificate resource, and signMsg is read with the MIME decoder so that line breaks in
		// it are accepted.
		assertEquals("4", fields.get("signType"));
		Signature signature = Signature.getInstance("SHA1withRSA");
		signature.initVerify(CertificateFactory.getInstance("X.509").generateCertificate(Bill99SupportTest.class.getResourceAsStream("/gateway.cer")));
		signature.update(content.toString().getBytes("utf-8"));
		assertTrue(signature.verify(Base64.getMimeDecoder().decode(signMsg)));
	}

	@Test
	public void payRequestsUrlAndForm() throws Exception {
		// Each builder is checked both as a URL and as a form; the common request must carry
		// payType 00 and the bank request 10.
		for (boolean isForm : new boolean[] {false, true}) {
			check(Bill99Support.createCommonPayRequest(order(), "http://shop.example/return", "http://shop.example/notify", isForm), "00");
			check(Bill99Support.createBankPayRequest(order(), "http://shop.example/return", "http://shop.example/notify", isForm), "10");
		}
	}

	@Test
	public void payRequestSignedWithRsa() throws Exception {
		Bill99Config.SIGN_TYPE = Bill99SignType.RSA;
		check(Bill99Support.createCommonPayRequest(order(), "http://shop.example/return", "http://shop.example/notify", false), "00");
	}

	@Test
	public void timestampErrorLeavesTimestampEmpty() throws Exception {
		// register returns the handler it replaces, and the finally block puts it back so that
		// later tests get timestamps again.
		GatewayStub.Handler timestamp = GatewayStub.get().register(Bill99YeepayGateway.BILL99, "/gateway/getOrderTimestamp.htm",
				request -> GatewayStub.Response.ok("text/xml", "<gateway><response><error>unknown merchant</error></response></gateway>"));
		try {
			String request = Bill99Support.createCommonPayRequest(order(), "http://shop.example/return", "http://shop.example/notify", false);
			assertTrue(request.startsWith(GATEWAY_URL + "?") && request.contains("orderId=B1001"));
			// An error reply still yields a request, with orderTimestamp sent as an empty value.
			assertTrue(request.contains("&orderTimestamp=&"));
		} finally {
			GatewayStub.get().register(Bill99YeepayGateway.BILL99, "/gateway/getOrderTimestamp.htm", timestamp);
		}
	}

	@Test
	public void notifyVerifiedUnderMd5AndRsa() throws Exception {
		Map<String, String> order = new HashMap<String, String>();
		order.put("orderId", "B1001");
		order.put("orderAmount", "1250");
		// The test gateway signs the notify with the MD5 key. Changing payAmount after signing
		// must make verification fail.
		Map<String, String> notify = GATEWAY.bill99Notify("1001234567801", "bill99-test-key", order);
		assertTrue(Bill99Support.verifyNotify(notify));
		notify.put("payAmount", "1");
		assertFalse(Bill99Support.verifyNotify(notify));

		Bill99Config.SIGN_TYPE = Bill99SignType.RSA;
		// Under RSA no key is passed, and a changed orderAmount must likewise fail.
		notify = GATEWAY.bill99Notify("1001234567801", null, order);
		assertTrue(Bill99Support.verifyNotify(notify));
		notify.put("orderAmount", "1");
		assertFalse(Bill99Support.verifyNotify(notify));
	}

	@Test
	public void successResponseWrapsRedirectUrl() {
		assertEquals("<result>1</result><redirecturl>http://shop.example/done</redirecturl>",
				Bill99Support.getResponseToBill99SuccessString("http://shop.example/done"));
	}
}
