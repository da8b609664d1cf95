package com.lorsalor.base.security.web;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.security.authentication.InsufficientAuthenticationException;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Checks that for a DoCoMo User-Agent under the /app context path, both the login entry point and
 * the redirect strategy add guid=ON to the target URL. The request is also bound to the thread
 * through RequestContextHolder in setUp and cleared in tearDown, so no thread-bound request is
 * left for other tests.
 */
public class MobyletAnchorDesignerRedirectTest {

    private MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/menu");

    private MockHttpServletResponse response = new MockHttpServletResponse();

    @Before
    public void setUp() {
        request.setContextPath("/app");
        request.addHeader("User-Agent", "DoCoMo/2.0 P903i(c100;TB;W24H12)");
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
    }

    @After
    public void tearDown() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    public void entryPointRedirectsToLoginFormForCarrier() throws Exception {
        MobyletAnchorDesignerLoginUrlAuthenticationEntryPoint entryPoint =
            new MobyletAnchorDesignerLoginUrlAuthenticationEntryPoint();
        entryPoint.setLoginFormUrl("/login");
        entryPoint.afterPropertiesSet();

        entryPoint.commence(request, response, new InsufficientAuthenticationException("login"));
        // The entry point builds an absolute URL from the mock request's scheme and host (http,
        // localhost), the context path and the login form path, then appends guid=ON.
        assertEquals("http://localhost/app/login?guid=ON", response.getRedirectedUrl());
    }

    @Test
    public void redirectStrategyRewritesUrlWithoutUid() throws Exception {
        MobyletAnchorDesignerRedirectStrategy strategy = new MobyletAnchorDesignerRedirectStrategy();
        strategy.sendRedirect(request, response, "/menu");
        // Strategy results stay server-relative: /menu becomes /app/menu?guid=ON.
        assertEquals("/app/menu?guid=ON", response.getRedirectedUrl());

        MockHttpServletResponse withUid = new MockHttpServletResponse();
        // When the URL already carries a uid parameter, guid=ON is not added.
        strategy.sendRedirect(request, withUid, "/menu?uid=NULLGWDOCOMO");
        assertEquals("/app/menu?uid=NULLGWDOCOMO", withUid.getRedirectedUrl());
    }
}
