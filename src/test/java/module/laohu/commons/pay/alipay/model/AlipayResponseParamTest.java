/*
 * Checks that XmlUtils.toObject maps three response shapes onto their model classes: the pay
 * result and the QR-code result each sit under a detail element, and the agreement query sits
 * under userAgreementInfo. Each block parses one literal XML string with the outer response class,
 * takes the nested object, and compares every element with its getter. A renamed or missing
 * mapping then shows up as a null field or a failed assertion.
 */
package module.laohu.commons.pay.alipay.model;

import static org.junit.Assert.*;

import module.laohu.commons.util.XmlUtils;

import org.junit.Test;

public class AlipayResponseParamTest {

    @Test
    public void readsResponseXml() {
        // toObject returns null on blank or unparsable input, so a broken mapping of the outer
        // class fails here with a NullPointerException at getDetail rather than with an assertion
        // message.
        AcquireCreateAndPayResponseDetail pay = XmlUtils.toObject("<response><detail>"
                + "<result_code>ORDER_SUCCESS_PAY_SUCCESS</result_code><trade_no>2020022921001</trade_no>"
                + "<out_trade_no>A001</out_trade_no><buyer_user_id>2088102</buyer_user_id>"
                + "<buyer_logon_id>buyer@example.com</buyer_logon_id><detail_error_code>NONE</detail_error_code>"
                + "<detail_error_des>none</detail_error_des></detail></response>",
                AcquireCreateAndPayResponseParam.class).getDetail();
        assertEquals("ORDER_SUCCESS_PAY_SUCCESS", pay.getResult_code());
        assertEquals("2020022921001", pay.getTrade_no());
        assertEquals("A001", pay.getOut_trade_no());
        assertEquals("2088102", pay.getBuyer_user_id());
        assertEquals("buyer@example.com", pay.getBuyer_logon_id());
        assertEquals("NONE", pay.getDetail_error_code());
        assertEquals("none", pay.getDetail_error_des());

        QrcodeResponseDetail qrcode = XmlUtils.toObject("<response><detail><result_code>SUCCESS</result_code>"
                + "<error_message>ok</error_message><qrcode>https://qr.alipay.com/abc</qrcode>"
                + "<qrcode_img_url>https://qr.alipay.com/abc.png</qrcode_img_url></detail></response>",
                QrcodeResponseParam.class).getDetail();
        assertEquals("SUCCESS", qrcode.getResult_code());
        assertEquals("ok", qrcode.getError_message());
        assertEquals("https://qr.alipay.com/abc", qrcode.getQrcode());
        assertEquals("https://qr.alipay.com/abc.png", qrcode.getQrcode_img_url());

        // pricipal_type is matched under that exact element name. Values holding a vertical bar, a
        // space or a colon must come back unchanged as plain text.
        UserAgreementInfo info = XmlUtils.toObject("<response><userAgreementInfo>"
                + "<agreement_no>20200229</agreement_no><external_sign_no>S1</external_sign_no>"
                + "<pricipal_type>UID</pricipal_type><principal_id>2088</principal_id>"
                + "<product_code>GENERAL_WITHHOLDING_P</product_code><scene>INDUSTRY|GAME</scene>"
                + "<status>NORMAL</status><valid_time>2020-02-29 12:00:00</valid_time>"
                + "</userAgreementInfo></response>", DutAgreementQueryResponseParam.class).getUserAgreementInfo();
        assertEquals("20200229", info.getAgreement_no());
        assertEquals("S1", info.getExternal_sign_no());
        assertEquals("UID", info.getPricipal_type());
        assertEquals("2088", info.getPrincipal_id());
        assertEquals("GENERAL_WITHHOLDING_P", info.getProduct_code());
        assertEquals("INDUSTRY|GAME", info.getScene());
        assertEquals("NORMAL", info.getStatus());
        assertEquals("2020-02-29 12:00:00", info.getValid_time());
    }
}
