/*
 * Drives WeixinSupport against a WeixinGateway built once for the class with the same app id,
 * merchant id and key that config uses. It covers QR-code and prepay order creation, order queries
 * before and after payment, and notification checks and replies. The order helper fixes every
 * option except the id, attach text, amount, time window and prepay flag. The gateway records each
 * order it accepts, so tests can compare the fields actually sent. State lasts across tests, so
 * every order id is distinct.
 */
package module.laohu.commons.pay.weixin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;

import gateway.GatewayStub;
import gateway.WeixinGateway;
import module.laohu.commons.pay.weixin.constant.BankType;
import module.laohu.commons.pay.weixin.constant.FeeType;
import module.laohu.commons.pay.weixin.constant.LimitPayType;
import module.laohu.commons.pay.weixin.constant.ResultCode;
import module.laohu.commons.pay.weixin.constant.TradeState;
import module.laohu.commons.pay.weixin.constant.WeixinSignType;
import module.laohu.commons.pay.weixin.model.NotifyRequest;
import module.laohu.commons.pay.weixin.model.QueryOrderResult;
import module.laohu.commons.pay.weixin.model.WeixinAccountConfig;
import module.laohu.commons.util.DateUtils;
import module.laohu.commons.util.XmlUtils;

import org.junit.BeforeClass;
import org.junit.Test;

public class WeixinSupportTest {
    private static final String APP_ID = "wx2421b1c4370ec43b";
    private static final String MCH_ID = "10000100";
    private static final String KEY = "192006250b4c09247ec02edce69f6a2d";
    private static final String NOTIFY_URL = "https://shop.example.com/weixin/notify";

    private static WeixinGateway gateway;

    @BeforeClass
    public static void startGateway() {
        gateway = new WeixinGateway(APP_ID, MCH_ID, KEY);
    }

    private static WeixinAccountConfig config(String appId, String mchId, String key) {
        WeixinAccountConfig config = new WeixinAccountConfig();
        config.setWxAppId(appId);
        config.setMerchantId(mchId);
        // The sign type is fixed to MD5, so in these tests only the key decides whether a
        // signature matches.
        config.setSignType(WeixinSignType.MD5);
        config.setSignKey(key);
        return config;
    }

    private static String order(String orderId, String extra, long amount, Date start, Date expire, boolean isPrepay) {
        // When isPrepay is true the tests read the result as the prepay id; otherwise it is the
        // code URL.
        return WeixinSupport.getQrcodePayUrlWithOptions("测试商品", "两件", extra, orderId, amount, "127.0.0.1",
                start, expire, "", NOTIFY_URL, "P-" + orderId, LimitPayType.NO_CREDIT, config(APP_ID, MCH_ID, KEY), isPrepay);
    }

    @Test
    public void qrcodePayUrlIsTheCodeUrlTheGatewayIssued() {
        String url = WeixinSupport.getQrcodePayUrl("测试商品", "W1", 1L, "127.0.0.1", NOTIFY_URL, "P1", config(APP_ID, MCH_ID, KEY));
        assertTrue(url.startsWith("weixin://wxpay/bizpayurl?pr="));
        // The returned URL must be the code URL the gateway stored for that order.
        assertEquals(gateway.order("W1").codeUrl, url);
    }

    @Test
    public void prepayIdWithOptionsAndRejectedSign() {
        Date start = DateUtils.parseFromString("2030-01-02 03:04:05");
        Date expire = DateUtils.parseFromString("2030-01-02 05:00:00");
        String prepayId = order("W2", "", 1999L, start, expire, true);
        WeixinGateway.Order order = gateway.order("W2");
        assertEquals(order.prepayId, prepayId);
        // Start and expiry go out as yyyyMMddHHmmss, LimitPayType.NO_CREDIT goes out as no_credit,
        // and the amount 1999 goes out unchanged as total_fee.
        assertEquals("20300102030405", order.sent.get("time_start"));
        assertEquals("20300102050000", order.sent.get("time_expire"));
        assertEquals("no_credit", order.sent.get("limit_pay"));
        assertEquals("1999", order.sent.get("total_fee"));

        // A wrong key makes the gateway reject the signature: getQrcodePayUrl returns null and no
        // order is recorded.
        assertNull(WeixinSupport.getQrcodePayUrl("测试商品", "W3", 1L, "127.0.0.1", NOTIFY_URL, "P3", config(APP_ID, MCH_ID, "wrong")));
        assertNull(gateway.order("W3"));
    }

    @Test
    public void queryOrderUnpaidThenPaid() {
        // The attach text holds &, < and >, so the paid query below shows it survives XML encoding
        // both ways.
        order("W4", "a&b<c>", 2500L, null, null, false);
        QueryOrderResult unpaid = WeixinSupport.queryOrder(null, "W4", config(APP_ID, MCH_ID, KEY));
        assertTrue(unpaid.isSuccess());
        // Before payment the query itself succeeds, with trade state NOTPAY and no transaction id.
        assertEquals(TradeState.NOTPAY, unpaid.getTradeState());
        assertEquals(Integer.valueOf(2500), unpaid.getTotalFee());
        assertNull(unpaid.getTransactionId());

        String transactionId = gateway.markPaid("W4");
        QueryOrderResult paid = WeixinSupport.queryOrder(null, "W4", config(APP_ID, MCH_ID, KEY));
        assertTrue(paid.isSuccess());
        assertEquals(TradeState.SUCCESS, paid.getTradeState());
        assertEquals(transactionId, paid.getTransactionId());
        // timeEnd is parsed into a Date; formatting it back with the same pattern must give the
        // gateway's string.
        assertEquals(gateway.order("W4").timeEnd, new SimpleDateFormat("yyyyMMddHHmmss").format(paid.getTimeEnd()));
        assertEquals(BankType.CMB_DEBIT, paid.getBankType());
        assertEquals(FeeType.CNY, paid.getFeeType());
        assertEquals(Integer.valueOf(2500), paid.getCashFee());
        assertEquals("a&b<c>", paid.getAttach());
    }

    @Test
    public void queryOrderUnknownOrWithoutIds() {
        // An empty transaction id with an unknown order number gives a failed result carrying the
        // gateway's error text.
        QueryOrderResult unknown = WeixinSupport.queryOrder("", "NO-SUCH-ORDER", config(APP_ID, MCH_ID, KEY));
        assertFalse(unknown.isSuccess());
        assertEquals("此交易订单号不存在", unknown.getErrMsg());
        // A blank order number with a null transaction id gives no result at all.
        assertNull(WeixinSupport.queryOrder(null, " ", config(APP_ID, MCH_ID, KEY)));
    }

    @Test
    public void notificationIsVerifiedAndAnswered() throws Exception {
        order("W5", "会员", 300L, null, null, false);
        gateway.markPaid("W5");
        // The notify XML is parsed into NotifyRequest with XmlUtils before it is verified.
        NotifyRequest notify = XmlUtils.toObject(gateway.notifyXml("W5"), NotifyRequest.class);
        assertTrue(WeixinSupport.verifyNotify(notify, config(APP_ID, MCH_ID, KEY)));
        assertTrue(WeixinSupport.verifyNotifyResult(notify));
        // Another account's config must not verify the notify, and neither may a total_fee changed
        // after signing.
        assertFalse(WeixinSupport.verifyNotify(notify, config("wx0000000000000000", "19999999", "other")));
        notify.setTotal_fee(1);
        assertFalse(WeixinSupport.verifyNotify(notify, config(APP_ID, MCH_ID, KEY)));

        String response = WeixinSupport.getNotifyResponse(ResultCode.SUCCESS, "OK");
        org.w3c.dom.Element root = GatewayStub.parseXml(response).getDocumentElement();
        assertEquals("xml", root.getNodeName());
        // The reply must have an xml root whose children are return_code and return_msg with the
        // given values.
        assertEquals("{return_code=SUCCESS, return_msg=OK}", GatewayStub.childTexts(root).toString());
    }
}
