/*
 * STAND-IN, for the tests only: Yeepay and the 99bill gateway cannot be reached here. Answers their
 * anti-fishing timestamp addresses (plain HTTP, through GatewayStub's proxy) with the current time,
 * keeps the timestamps it issued, and on the test's call builds the notification the gateway posts
 * to the merchant, signed as the gateway signs it: Yeepay HMAC-MD5, 99bill MD5 or SHA1withRSA.
 */
package gateway;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.codec.digest.HmacAlgorithms;
import org.apache.commons.codec.digest.HmacUtils;

public class Bill99YeepayGateway {

    public static final String YEEPAY = "www.yeepay.com";
    public static final String BILL99 = "www.99bill.com";

    /** Signed after the merchant id, in this order. */
    private static final String[] YEEPAY_FIELDS = {"r0_Cmd", "r1_Code", "r2_TrxId", "r3_Amt", "r4_Cur",
            "r5_Pid", "r6_Order", "r7_Uid", "r8_MP", "r9_BType"};
    private static final String[] BILL99_FIELDS = {"merchantAcctId", "version", "language", "signType",
            "payType", "bankId", "orderId", "orderTime", "orderAmount", "dealId", "bankDealId", "dealTime",
            "payAmount", "fee", "ext1", "ext2", "payResult", "errCode"};

    private static Bill99YeepayGateway instance;

    /** The timestamps issued, by host, oldest first. */
    private final Map<String, List<String>> issued = new ConcurrentHashMap<>();
    private final AtomicLong dealIds = new AtomicLong(900000);

    /** The stand-in, registered on the running GatewayStub on first use. */
    public static synchronized Bill99YeepayGateway get() {
        if (instance == null) {
            Bill99YeepayGateway gateway = new Bill99YeepayGateway();
            GatewayStub stub = GatewayStub.get();
            stub.register(YEEPAY, "/app-merchant-proxy/returnYeepaySysTimestamp.action",
                    request -> gateway.timestamp(request, YEEPAY, "%s", "text/plain"));
            stub.register(BILL99, "/gateway/getOrderTimestamp.htm", request -> gateway.timestamp(request, BILL99,
                    "<gateway><response><success>Y</success><timestamp>%s</timestamp></response></gateway>", "text/xml"));
            instance = gateway;
        }
        return instance;
    }

    private GatewayStub.Response timestamp(GatewayStub.Request request, String host, String format, String type) {
        if (!"GET".equals(request.method)) {
            return new GatewayStub.Response(405, "text/plain", "GET only");
        }
        String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        List<String> list = issued.computeIfAbsent(host, h -> new ArrayList<>());
        synchronized (list) {
            list.add(now);
        }
        return GatewayStub.Response.ok(type, String.format(format, now));
    }

    /** The last timestamp issued to YEEPAY or BILL99, null if none. */
    public String lastTimestamp(String host) {
        List<String> list = issued.getOrDefault(host, new ArrayList<>());
        synchronized (list) {
            return list.isEmpty() ? null : list.get(list.size() - 1);
        }
    }

    /**
     * A Yeepay payment notification for the order fields given (r3_Amt, r5_Pid, r6_Order, r8_MP ...),
     * paid, with p1_MerId and an hmac made with the merchant's key.
     */
    public Map<String, String> yeepayNotify(String merchantId, String hmacKey, Map<String, String> order) {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("p1_MerId", merchantId);
        params.put("r0_Cmd", "Buy");
        params.put("r1_Code", "1");
        params.put("r2_TrxId", String.valueOf(dealIds.incrementAndGet()));
        params.put("r4_Cur", "RMB");
        params.put("r9_BType", "2");
        params.putAll(order);
        StringBuilder content = new StringBuilder(merchantId);
        for (String field : YEEPAY_FIELDS) {
            content.append(params.getOrDefault(field, ""));
        }
        params.put("hmac", new HmacUtils(HmacAlgorithms.HMAC_MD5, hmacKey).hmacHex(content.toString()));
        return params;
    }

    /**
     * A 99bill payment notification for the order fields given (orderId, orderAmount, orderTime ...),
     * paid in full; signMsg is MD5 with md5Key, or SHA1withRSA with the keystore's key when md5Key is null.
     */
    public Map<String, String> bill99Notify(String merchantAcctId, String md5Key, Map<String, String> order) throws Exception {
        Map<String, String> params = new LinkedHashMap<>();
        params.put("merchantAcctId", merchantAcctId);
        params.put("version", "v2.0");
        params.put("language", "1");
        params.put("signType", md5Key == null ? "4" : "1");
        params.put("payType", "00");
        params.put("dealId", String.valueOf(dealIds.incrementAndGet()));
        params.put("dealTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        params.put("fee", "0");
        params.put("payResult", "10");
        params.putAll(order);
        params.putIfAbsent("payAmount", params.get("orderAmount"));
        StringBuilder content = new StringBuilder();
        for (String field : BILL99_FIELDS) {
            String value = params.get(field);
            if (value != null && !value.isEmpty()) {
                content.append(content.length() > 0 ? "&" : "").append(field).append('=').append(value);
            }
        }
        if (md5Key != null) {
            params.put("signMsg", DigestUtils.md5Hex(content + "&key=" + md5Key));
        } else {
            params.put("signMsg", GatewayStub.signSha1WithRsa(content.toString()));
        }
        return params;
    }
}
