/*
 * STAND-IN, for the tests only: the 99bill MAS card API (https://mas.99bill.com/cnp/...) for one
 * merchant. Basic auth checked (else HTTP 401), client certificate asked for and remembered;
 * getDynNum issues tokens and SMS codes, a TR1 purchase is answered TR2 (C0, unpaid) until the
 * test settles it and gets the signed TR3 notification; cards kept per customer; a few BINs known.
 */
package gateway;

import java.nio.charset.StandardCharsets;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BiFunction;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MasGateway {

    private static final String NS = "http://www.99bill.com/mas_cnp_merchant_interface";
    /** BIN: card organisation, issuer, card type (0001 credit, 0002 debit), bank id. */
    private static final Map<String, String[]> BINS = new LinkedHashMap<>();
    static {
        // Only these three BINs are known, so query_cardinfo, pci_store and card saving refuse
        // every other card, where 99bill recognises cards of all the banks it supports.
        BINS.put("622202", new String[] {"CU", "中国工商银行", "0002", "ICBC"});
        BINS.put("622588", new String[] {"CU", "招商银行", "0002", "CMB"});
        BINS.put("438088", new String[] {"VI", "中国建设银行", "0001", "CCB"});
    }

    private final String merchantId;
    private final String terminalId;
    private final String authorization;
    private final Random random = new Random();
    /** Requests received; the Authorization header and client certificates of the last one. */
    public final AtomicInteger requests = new AtomicInteger();
    public volatile String lastAuthorization;
    public volatile Certificate[] lastClientCertificates;
    /** By order number (externalRefNumber). */
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> unpaid = new ConcurrentHashMap<>();
    /** token: order number, SMS code, customer, card (pan or storablePan), amount. */
    private final Map<String, String[]> tokens = new ConcurrentHashMap<>();
    /** customer: storablePan: pan, bankId, cardType, phoneNO. */
    private final Map<String, Map<String, String[]>> cards = new ConcurrentHashMap<>();

    public MasGateway(String merchantId, String password, String terminalId) {
        this.merchantId = merchantId;
        this.terminalId = terminalId;
        authorization = "Basic " + Base64.getEncoder().encodeToString((merchantId + ":" + password).getBytes(StandardCharsets.UTF_8));
        on("getDynNum", "GetDynNumContent", this::getDynNum);
        on("purchase", "TxnMsgContent", this::purchase);
        on("query_cardinfo", "QryCardContent", this::cardInfo);
        on("pci_store", "PciDataContent", this::pciStore);
        on("pci_query", "PciQueryContent", this::pciQuery);
        on("pci_del", "PciDeleteContent", this::pciDelete);
    }

    /** The SMS code of the order's last getDynNum. */
    public String smsCode(String externalRefNumber) {
        return smsCodes.get(externalRefNumber);
    }

    /** Settles a purchase answered TR2: the TR3 notification, signed as 99bill signs it. */
    public String settle(String externalRefNumber) throws Exception {
        Map<String, String> tr3 = new LinkedHashMap<>(unpaid.remove(externalRefNumber));
        tr3.put("interactiveStatus", "TR3");
        String unsigned = reply("TxnMsgContent", tr3, "00", "交易成功");
        String signature = GatewayStub.signSha1WithRsa(unsigned);
        return unsigned.replace("</TxnMsgContent>", "<signature>" + signature + "</signature></TxnMsgContent>");
    }

    private void on(String path, String contentName, BiFunction<Map<String, String>, Element, String> answer) {
        GatewayStub.get().register("mas.99bill.com", "/cnp/" + path, request -> {
            requests.incrementAndGet();
            lastAuthorization = request.headers.get("authorization");
            lastClientCertificates = request.clientCertificates;
            if (!authorization.equals(lastAuthorization)) {
                return new GatewayStub.Response(401, "text/plain", "Unauthorized");
            }
            Element root = GatewayStub.parseXml(request.bodyText()).getDocumentElement();
            NodeList found = root.getElementsByTagName(contentName);
            Map<String, String> in = found.getLength() == 0 ? null : GatewayStub.childTexts((Element) found.item(0));
            String body = in == null || !NS.equals(root.getNamespaceURI()) || !"MasMessage".equals(root.getLocalName())
                    ? error("B.MGW.0001", "报文格式错误")
                    : in.containsKey("merchantId") && !merchantId.equals(in.get("merchantId"))
                    ? error("B.MGW.0120", "商户号错误") : answer.apply(in, (Element) found.item(0));
            return GatewayStub.Response.ok("text/xml", body);
        });
    }

    private String getDynNum(Map<String, String> in, Element content) {
        String customer = in.get("customerId");
        String card = in.get("storablePan");
        if (!blank(card) && !stored(customer).containsKey(card)) {
            return reply("GetDynNumContent", in, "Q1", "短卡号不存在");
        }
        for (String needed : new String[] {"pan", "cardHolderName", "idType", "cardHolderId", "phoneNO"}) {
            if (blank(card) && blank(in.get(needed))) {
                return reply("GetDynNumContent", in, "51", "缺少" + needed);
            }
        }
        String token = String.valueOf(1000000000L + random.nextInt(1000000000));
        String code = String.valueOf(100000 + random.nextInt(900000));
        String order = in.get("externalRefNumber");
        // The code is only kept for smsCode() and never sent to phoneNO, unlike 99bill, which
        // texts it to the cardholder.
        smsCodes.put(order, code);
        tokens.put(token, new String[] {order, code, customer, blank(card) ? in.get("pan") : card, in.get("amount")});
        return reply("GetDynNumContent", map("merchantId", merchantId, "customerId", customer,
                "externalRefNumber", order, "storablePan", card, "token", token), "00", "成功");
    }

    private String purchase(Map<String, String> in, Element content) {
        Map<String, String> ext = new LinkedHashMap<>();
        NodeList extMap = content.getElementsByTagName("extMap");
        NodeList extDates = extMap.getLength() == 0 ? extMap : ((Element) extMap.item(0)).getElementsByTagName("extDate");
        for (int i = 0; i < extDates.getLength(); i++) {
            Map<String, String> entry = GatewayStub.childTexts((Element) extDates.item(i));
            ext.put(entry.get("key"), entry.get("value"));
        }
        String pan = in.get("cardNo");
        String card = blank(pan) ? in.get("storableCardNo") : pan;
        String order = in.get("externalRefNumber");
        String customer = in.get("customerId");
        Map<String, String> out = map("txnType", "PUR", "interactiveStatus", "TR2", "amount", in.get("amount"),
                "merchantId", merchantId, "terminalId", terminalId, "entryTime", in.get("entryTime"),
                "externalRefNumber", order, "customerId", customer, "storableCardNo", blank(pan) ? card : storable(pan));
        String[] token = tokens.get(String.valueOf(ext.get("token")));
        if (!terminalId.equals(in.get("terminalId")) || !"PUR".equals(in.get("txnType")) || !"TR1".equals(in.get("interactiveStatus"))
                || token == null || !token[0].equals(order) || !token[2].equals(customer) || !token[3].equals(card) || !token[4].equals(in.get("amount"))) {
            return reply("TxnMsgContent", out, "TD", "交易要素或token错误");
        }
        if (!token[1].equals(ext.get("validCode"))) {
            return reply("TxnMsgContent", out, "OT", "短信验证码错误");
        }
        tokens.remove(ext.get("token"));
        if (!blank(pan) && BINS.containsKey(pan.substring(0, 6)) && ("0".equals(ext.get("savePciFlag")) || !stored(customer).containsKey(storable(pan)))) {
            store(customer, pan, ext.get("phone"));
        }
        out.put("refNumber", String.valueOf(100000000000L + random.nextInt(1000000000)));
        // The purchase stays unpaid until the test calls settle(), whereas 99bill completes it and
        // sends TR3 on its own.
        unpaid.put(order, out);
        return reply("TxnMsgContent", out, "C0", "交易处理中");
    }

    private String cardInfo(Map<String, String> in, Element content) {
        String[] bin = BINS.get(bin(in.get("cardNo")));
        return bin == null ? error("B.MGW.0200", "卡号不支持")
                : message("CardInfoContent", map("cardOrg", bin[0], "issuer", bin[1], "cardType", bin[2]));
    }

    private String pciStore(Map<String, String> in, Element content) {
        if (!BINS.containsKey(bin(in.get("pan")))) {
            return reply("PciDataContent", in, "B1", "卡号不支持");
        }
        Map<String, String> out = new LinkedHashMap<>(in);
        out.put("storablePan", store(in.get("customerId"), in.get("pan"), in.get("phoneNO")));
        return reply("PciDataContent", out, "00", "成功");
    }

    private String pciQuery(Map<String, String> in, Element content) {
        String cardType = in.getOrDefault("cardType", "");
        List<Map<String, String>> infos = new ArrayList<>();
        for (Map.Entry<String, String[]> card : stored(in.get("customerId")).entrySet()) {
            String[] c = card.getValue();
            if (cardType.isEmpty() || cardType.equals(c[2])) {
                infos.add(map("storablePan", card.getKey(), "bankId", c[1], "cardType", c[2], "phoneNO", c[3]));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>(in);
        out.put("pciInfo", infos);
        out.put("responseCode", "00");
        return message("PciQueryContent", out);
    }

    private String pciDelete(Map<String, String> in, Element content) {
        String[] card = stored(in.get("customerId")).get(String.valueOf(in.get("storablePan")));
        if (card == null || !card[1].equals(in.get("bankId"))) {
            return reply("PciDeleteContent", in, "Q1", "卡信息不存在");
        }
        stored(in.get("customerId")).remove(in.get("storablePan"));
        return reply("PciDeleteContent", in, "00", "成功");
    }

    private Map<String, String[]> stored(String customerId) {
        return cards.computeIfAbsent(String.valueOf(customerId), c -> new ConcurrentHashMap<>());
    }

    private String store(String customerId, String pan, String phone) {
        String[] bin = BINS.get(bin(pan));
        stored(customerId).put(storable(pan), new String[] {pan, bin[3], bin[2], phone});
        return storable(pan);
    }

    private static String bin(String pan) {
        return pan == null || pan.length() < 10 ? "" : pan.substring(0, 6);
    }

    private static String storable(String pan) {
        return pan.substring(0, 6) + pan.substring(pan.length() - 4);
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    private static Map<String, String> map(String... keysAndValues) {
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static String error(String code, String message) {
        return message("ErrorMsgContent", map("errorCode", code, "errorMessage", message));
    }

    private static String reply(String name, Map<String, String> fields, String code, String text) {
        Map<String, String> out = new LinkedHashMap<>(fields);
        out.put("responseCode", code);
        out.put("responseTextMessage", text);
        return message(name, out);
    }

    /** A MasMessage as the library's JAXB classes write it: prefixed root, unprefixed children. */
    private static String message(String name, Map<String, ?> fields) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><ns2:MasMessage xmlns:ns2=\"" + NS
                + "\"><version>1.0</version>" + element(name, fields) + "</ns2:MasMessage>";
    }

    @SuppressWarnings("unchecked")
    private static String element(String name, Map<String, ?> fields) {
        StringBuilder xml = new StringBuilder("<" + name + ">");
        for (Map.Entry<String, ?> field : fields.entrySet()) {
            if (field.getValue() instanceof List) {
                for (Object item : (List<?>) field.getValue()) {
                    xml.append(element(field.getKey(), (Map<String, ?>) item));
                }
            } else if (field.getValue() != null) {
                String text = field.getValue().toString().replace("&", "&amp;").replace("<", "&lt;");
                xml.append('<').append(field.getKey()).append('>').append(text).append("</").append(field.getKey()).append('>');
            }
        }
        return xml.append("</").append(name).append('>').toString();
    }
}
