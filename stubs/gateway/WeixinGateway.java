/*
 * STAND-IN, for the tests only: WeChat Pay's api.mch.weixin.qq.com /pay/unifiedorder and
 * /pay/orderquery, which cannot be reached here. One merchant (app id, mch id, MD5 key from the
 * test); MD5 signs checked and made as WeChat does; orders kept in memory until the test marks
 * one paid and takes its signed pay-result notification.
 */
package gateway;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

public class WeixinGateway {

    private static final String HOST = "api.mch.weixin.qq.com";

    /** One unified order: the fields it was sent, what was issued for it, and its payment. */
    public static class Order {
        public final Map<String, String> sent;
        public final String prepayId = "wx" + stamp() + nonce().substring(0, 18);
        public final String codeUrl = "weixin://wxpay/bizpayurl?pr=" + nonce().substring(0, 7);
        public volatile String transactionId;
        public volatile String timeEnd;
        public volatile String openid;

        Order(Map<String, String> sent) {
            this.sent = sent;
        }
    }

    private final String appId;
    private final String mchId;
    private final String key;
    private final Map<String, Order> orders = new ConcurrentHashMap<>();

    /** Answers the two WeChat Pay paths for this one merchant from now on. */
    public WeixinGateway(String appId, String mchId, String key) {
        this.appId = appId;
        this.mchId = mchId;
        this.key = key;
        GatewayStub stub = GatewayStub.get();
        stub.register(HOST, "/pay/unifiedorder", this::unifiedOrder);
        stub.register(HOST, "/pay/orderquery", this::orderQuery);
    }

    /** The order recorded under this out_trade_no, or null. */
    public Order order(String outTradeNo) {
        return orders.get(outTradeNo);
    }

    /** The buyer pays the order; gives its transaction_id. */
    public String markPaid(String outTradeNo) {
        Order order = known(outTradeNo);
        order.openid = "o" + nonce().substring(0, 27);
        order.timeEnd = stamp();
        order.transactionId = "42000" + order.timeEnd + String.format("%09d", ThreadLocalRandom.current().nextInt(1000000000));
        return order.transactionId;
    }

    /** The signed pay-result notification WeChat posts to notify_url for a paid order. */
    public String notifyXml(String outTradeNo) {
        Order order = known(outTradeNo);
        if (order.transactionId == null) {
            throw new IllegalStateException("not paid: " + outTradeNo);
        }
        Map<String, String> reply = head(order.sent.get("device_info"));
        reply.put("result_code", "SUCCESS");
        describe(order, reply);
        return signedXml(reply);
    }

    private Order known(String outTradeNo) {
        Order order = orders.get(outTradeNo);
        if (order == null) {
            throw new IllegalArgumentException("no such order: " + outTradeNo);
        }
        return order;
    }

    private GatewayStub.Response unifiedOrder(GatewayStub.Request request) throws Exception {
        Map<String, String> in = fields(request);
        // Only appid, mch_id and sign are checked here, so an order missing fields WeChat Pay
        // requires, such as body, total_fee or notify_url, is accepted by this stub, while WeChat
        // Pay rejects it.
        String refused = refusal(in);
        if (refused != null) {
            return fail(refused);
        }
        Order order = new Order(in);
        // A repeated out_trade_no replaces the earlier order here without complaint, whereas
        // WeChat Pay refuses to reuse an order number with different details.
        orders.put(in.get("out_trade_no"), order);
        Map<String, String> reply = head(in.get("device_info"));
        reply.put("result_code", "SUCCESS");
        reply.put("trade_type", in.get("trade_type"));
        reply.put("prepay_id", order.prepayId);
        // code_url is returned for every trade_type in this stub, while WeChat Pay returns it only
        // for NATIVE orders.
        reply.put("code_url", order.codeUrl);
        return GatewayStub.Response.ok("text/xml", signedXml(reply));
    }

    private GatewayStub.Response orderQuery(GatewayStub.Request request) throws Exception {
        Map<String, String> in = fields(request);
        String refused = refusal(in);
        if (refused != null) {
            return fail(refused);
        }
        Order order = null;
        for (Order each : orders.values()) {
            if (each.sent.get("out_trade_no").equals(in.get("out_trade_no"))
                    || each.transactionId != null && each.transactionId.equals(in.get("transaction_id"))) {
                order = each;
            }
        }
        Map<String, String> reply = head(order == null ? null : order.sent.get("device_info"));
        if (order == null) {
            reply.put("result_code", "FAIL");
            reply.put("err_code", "ORDERNOTEXIST");
            reply.put("err_code_des", "此交易订单号不存在");
        } else {
            reply.put("result_code", "SUCCESS");
            describe(order, reply);
            reply.put("trade_state", order.transactionId == null ? "NOTPAY" : "SUCCESS");
            reply.put("trade_state_desc", order.transactionId == null ? "订单未支付" : "支付成功");
        }
        return GatewayStub.Response.ok("text/xml", signedXml(reply));
    }

    private static Map<String, String> fields(GatewayStub.Request request) throws Exception {
        return GatewayStub.childTexts(GatewayStub.parseXml(request.bodyText()).getDocumentElement());
    }

    /** Why the call is refused (unknown merchant, bad sign), or null. */
    private String refusal(Map<String, String> in) {
        if (!appId.equals(in.get("appid")) || !mchId.equals(in.get("mch_id"))) {
            return "appid和mch_id不匹配";
        }
        // Only the MD5 sign is computed and any sign_type field is ignored, unlike WeChat Pay,
        // which checks an HMAC-SHA256 sign when sign_type asks for it.
        return sign(in).equals(in.get("sign")) ? null : "签名错误";
    }

    private static GatewayStub.Response fail(String message) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("return_code", "FAIL");
        reply.put("return_msg", message);
        return GatewayStub.Response.ok("text/xml", xml(reply));
    }

    private Map<String, String> head(String deviceInfo) {
        Map<String, String> reply = new LinkedHashMap<>();
        reply.put("return_code", "SUCCESS");
        reply.put("return_msg", "OK");
        reply.put("appid", appId);
        reply.put("mch_id", mchId);
        reply.put("device_info", deviceInfo);
        reply.put("nonce_str", nonce());
        return reply;
    }

    /** The order's own fields, and its payment once paid. */
    private static void describe(Order order, Map<String, String> reply) {
        for (String name : new String[] {"out_trade_no", "attach", "total_fee", "trade_type"}) {
            reply.put(name, order.sent.get(name));
        }
        if (order.transactionId != null) {
            reply.put("transaction_id", order.transactionId);
            reply.put("time_end", order.timeEnd);
            reply.put("openid", order.openid);
            reply.put("is_subscribe", "N");
            reply.put("bank_type", "CMB_DEBIT");
            reply.put("fee_type", "CNY");
            reply.put("cash_fee", order.sent.get("total_fee"));
        }
    }

    /** MD5 over the sorted non-empty fields but sign, then &key=KEY; upper-case hex. */
    private String sign(Map<String, String> fields) {
        StringBuilder content = new StringBuilder();
        for (Map.Entry<String, String> field : new TreeMap<>(fields).entrySet()) {
            if (!"sign".equals(field.getKey()) && !isEmpty(field.getValue())) {
                content.append(field.getKey()).append('=').append(field.getValue()).append('&');
            }
        }
        content.append("key=").append(key);
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(content.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032X", new BigInteger(1, md5));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String signedXml(Map<String, String> reply) {
        reply.values().removeIf(WeixinGateway::isEmpty);
        reply.put("sign", sign(reply));
        return xml(reply);
    }

    /** Text in CDATA, as WeChat writes it. */
    private static String xml(Map<String, String> fields) {
        StringBuilder xml = new StringBuilder("<xml>");
        for (Map.Entry<String, String> field : fields.entrySet()) {
            xml.append('<').append(field.getKey()).append("><![CDATA[")
                    .append(field.getValue().replace("]]>", "]]]]><![CDATA[>"))
                    .append("]]></").append(field.getKey()).append('>');
        }
        return xml.append("</xml>").toString();
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String nonce() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String stamp() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }
}
