/*
 * Tests YeepaySupport's pay request, built as a URL or as an HTML form, and its notify check,
 * using the Bill99YeepayGateway test gateway. expected rebuilds the thirteen sent fields in order
 * plus their hmac, and both request forms are compared against it. The notify test signs a map
 * through the gateway, then alters it to show verification fails.
 */
package module.laohu.commons.pay.yeepay;

import static org.junit.Assert.*;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import gateway.Bill99YeepayGateway;

import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;
import org.junit.Test;

public class YeepaySupportTest {

	private static final Bill99YeepayGateway GATEWAY = Bill99YeepayGateway.get();
	private static final String SYNC = "http://shop.example/return?from=yeepay";

	private static Map<String, String> order() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("p2_Order", "Y1001");
		params.put("p3_Amt", "12.50");
		// The product name and description hold quotes, angle brackets and an ampersand, which
		// exercises URL encoding and HTML escaping.
		params.put("p5_Pid", "Tea <\"green\">");
		params.put("p7_Pdesc", "one box & two cups");
		params.put("pa_MP", "uid=7");
		return params;
	}

	/** The 13 sent fields as the stand-in's last timestamp makes them, then the hmac. */
	private static Map<String, String> expected() {
		// pd_FrpId is expected to be empty. pc_OrderCreateTimestamp is whatever the gateway last
		// returned, so expected must run after the request is built.
		String[] pairs = {"p0_Cmd", "Buy", "p1_MerId", "10012345678", "p2_Order", "Y1001", "p3_Amt", "12.50",
				"p4_Cur", "RMB", "p5_Pid", "Tea <\"green\">", "p6_Pcat", "P", "p7_Pdesc", "one box & two cups",
				"p8_Url", SYNC, "p9_SAF", "0", "pa_MP", "uid=7",
				"pc_OrderCreateTimestamp", GATEWAY.lastTimestamp(Bill99YeepayGateway.YEEPAY), "pd_FrpId", ""};
		Map<String, String> fields = new LinkedHashMap<String, String>();
		StringBuilder joined = new StringBuilder();
		for (int i = 0; i < pairs.length; i += 2) {
			fields.put(pairs[i], pairs[i + 1]);
			// The hmac covers the values only, joined in field order with no separators, under
			// HMAC-MD5 with the test key.
			joined.append(pairs[i + 1]);
		}
		fields.put("hmac", new HmacUtils(HmacAlgorithms.HMAC_MD5, "yeepay-test-key").hmacHex(joined.toString()));
		return fields;
	}

	@Test
	public void payRequestUrlAndForm() throws Exception {
		String url = YeepaySupport.createCommonPayRequest(order(), SYNC, "http://shop.example/notify", false);
		assertNotNull(GATEWAY.lastTimestamp(Bill99YeepayGateway.YEEPAY));
		StringBuilder expectedUrl = new StringBuilder("https://www.yeepay.com/app-merchant-proxy/node");
		for (Map.Entry<String, String> field : expected().entrySet()) {
			// Each value is URL-encoded as UTF-8; the first field takes "?" and the rest "&".
			expectedUrl.append(expectedUrl.indexOf("?") < 0 ? "?" : "&").append(field.getKey()).append('=')
					.append(URLEncoder.encode(field.getValue(), "utf-8"));
		}
		assertEquals(expectedUrl.toString(), url);

		String form = YeepaySupport.createCommonPayRequest(order(), SYNC, "http://shop.example/notify", true);
		assertTrue(form.contains("action=\"https://www.yeepay.com/app-merchant-proxy/node\""));
		assertTrue(form.contains("name=\"p5_Pid\" value=\"Tea &lt;&quot;green&quot;&gt;\""));
		for (Map.Entry<String, String> field : expected().entrySet()) {
			// & is replaced first so that the entities added after it are not escaped a second
			// time.
			String value = field.getValue().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
			assertTrue(field.getKey(), form.contains("<input type=\"hidden\" name=\"" + field.getKey() + "\" value=\"" + value + "\"/>"));
		}
	}

	@Test
	public void notifyIsVerifiedByItsHmac() {
		Map<String, String> order = new HashMap<String, String>();
		order.put("r3_Amt", "12.50");
		order.put("r5_Pid", "Tea");
		order.put("r6_Order", "Y1001");
		Map<String, String> notify = GATEWAY.yeepayNotify("10012345678", "yeepay-test-key", order);
		assertTrue(YeepaySupport.verifyNotify(notify));

		// Changing the amount after signing, or removing hmac from a freshly signed notify, must
		// both fail verification.
		notify.put("r3_Amt", "0.01");
		assertFalse(YeepaySupport.verifyNotify(notify));
		notify = GATEWAY.yeepayNotify("10012345678", "yeepay-test-key", order);
		notify.remove("hmac");
		assertFalse(YeepaySupport.verifyNotify(notify));
	}
}
