/*
 * Checks UserAgentUtil's mobile detection and keyword matching against mock requests. A null agent
 * means the User-Agent header is left out entirely, not sent empty.
 */
package module.laohu.commons.util;

import static org.junit.Assert.*;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

public class UserAgentUtilTest {

    private static MockHttpServletRequest request(String agent) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        if (agent != null) {
            request.addHeader("User-Agent", agent);
        }
        return request;
    }

    @Test
    public void tellsMobileFromDesktop() {
        assertTrue(UserAgentUtil.isMobileRequest(request(
                "Mozilla/5.0 (Linux; Android 10; SM-G973F) AppleWebKit/537.36 Mobile Safari/537.36")));
        assertTrue(UserAgentUtil.isMobileRequest(request(
                "Mozilla/5.0 (iPhone; CPU iPhone OS 13_2 like Mac OS X) AppleWebKit/605.1.15 Mobile/15E148")));
        assertFalse(UserAgentUtil.isMobileRequest(request(
                "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 Chrome/80.0 Safari/537.36")));
        assertFalse(UserAgentUtil.isMobileRequest(request(
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15) AppleWebKit/605.1.15 Safari/605.1.15")));
        // A request with no User-Agent header is expected to count as mobile.
        assertTrue(UserAgentUtil.isMobileRequest(request(null)));
    }

    @Test
    public void containsAnyOfTheList() {
        String weixin = "Mozilla/5.0 (iPhone) Mobile/15E148 MicroMessenger/7.0.10";
        // contains is true when any listed keyword appears in the agent and false when there is no
        // agent. It is true for a null list even with no agent, and true for an empty list.
        assertTrue(UserAgentUtil.contains(request(weixin), new String[] {"AlipayClient", "MicroMessenger"}));
        assertFalse(UserAgentUtil.contains(request(weixin), new String[] {"AlipayClient"}));
        assertFalse(UserAgentUtil.contains(request(null), new String[] {"MicroMessenger"}));
        assertTrue(UserAgentUtil.contains(request(null), null));
        assertTrue(UserAgentUtil.contains(request(weixin), new String[0]));
    }
}
