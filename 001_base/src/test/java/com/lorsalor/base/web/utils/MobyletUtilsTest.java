package com.lorsalor.base.web.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Checks the static mobile helpers against a DoCoMo request that carries a subscriber ID header
 * and is bound to the thread through RequestContextHolder for each test.
 */
public class MobyletUtilsTest {

    private MockHttpServletRequest request = new MockHttpServletRequest();

    @Before
    public void setUp() {
        request.setServerName("m.example.jp");
        request.setContextPath("/app");
        request.addHeader("User-Agent", "DoCoMo/2.0 P903i(c100;TB;W24H12)");
        request.addHeader("X-DCMGUID", "00abcde");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @After
    public void tearDown() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    public void createsRedirectUrls() {
        // Without the secure flag the redirect stays relative and gains guid=ON.
        assertEquals("redirect:/menu?guid=ON", MobyletUtils.getMobileRedirectUrl("/menu"));
        // With secure and port 8443 the URL is absolute: https, the request's server name, the
        // port, the context path, then the path.
        assertEquals("redirect:https://m.example.jp:8443/app/menu?guid=ON",
            MobyletUtils.getMobileRedirectUrl("/menu", true, 8443, request));
        try {
            // A path without a leading slash is rejected.
            MobyletUtils.getMobileRedirectUrl("menu", true, 8443, request);
            fail();
        } catch (IllegalArgumentException e) {
            // "/" で始まらないパス
        }
    }

    @Test
    public void encodesInDeviceCharsetAndReadsSubscriberId() {
        // Two characters become four bytes, so the handset's two-byte charset is used rather than
        // UTF-8, which would give six.
        assertEquals("%93%FA%96%7B", MobyletUtils.encode("日本"));
        assertEquals("日本", MobyletUtils.decode("%93%FA%96%7B"));
        // Both the uid and guid getters return the X-DCMGUID header value for this handset.
        assertEquals("00abcde", MobyletUtils.getUid());
        assertEquals("00abcde", MobyletUtils.getGuid());
    }
}
