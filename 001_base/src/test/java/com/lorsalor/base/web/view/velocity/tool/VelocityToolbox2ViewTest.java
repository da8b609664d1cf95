package com.lorsalor.base.web.view.velocity.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lorsalor.base.exception.SystemException;

import java.util.Collections;

import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.runtime.resource.loader.StringResourceLoader;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.context.support.StaticWebApplicationContext;
import org.springframework.web.servlet.DispatcherServlet;
import org.springframework.web.util.NestedServletException;

/**
 * Renders small Velocity templates through the toolbox view, using a string resource loader, a
 * static application context and a response whose encodeURL appends a fixed session ID, so any
 * link passed through URL encoding would show it. Each render builds a fresh request with the
 * given User-Agent and binds it through RequestContextHolder; tearDown clears it. The tests cover
 * loading every listed toolbox file, escaping, analytics on and off, links and stylesheets without
 * session IDs, emoji per carrier, image scaling, carrier lookup and the XML header.
 */
public class VelocityToolbox2ViewTest {

    /**
     * A comma-separated list; a space after the comma is accepted, and every entry must load.
     */
    private static final String TOOLBOXES = "/toolbox-application.xml, /toolbox-request.xml";

    private static final String DOCOMO = "DoCoMo/2.0 P903i(c100;TB;W24H12)";

    private final StaticWebApplicationContext applicationContext = new StaticWebApplicationContext();

    private final VelocityEngine engine = new VelocityEngine();

    @Before
    public void setUp() throws Exception {
        applicationContext.setServletContext(new MockServletContext());
        // Templates come from StringResourceLoader's shared repository, so render can register
        // each template under its own text.
        engine.setProperty("resource.loader", "string");
        engine.setProperty("string.resource.loader.class", StringResourceLoader.class.getName());
        engine.init();
    }

    @After
    public void tearDown() {
        RequestContextHolder.resetRequestAttributes();
    }

    private String render(final String template, final String userAgent, final String toolboxes) throws Exception {
        MockHttpServletRequest request = new MockHttpServletRequest("GET", "/app/top");
        request.setContextPath("/app");
        request.addHeader("User-Agent", userAgent);
        // Makes the static context findable through the request attribute DispatcherServlet uses
        // for it.
        request.setAttribute(DispatcherServlet.WEB_APPLICATION_CONTEXT_ATTRIBUTE, applicationContext);
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        // セッションIDを付けるコンテナのようにencodeURLするレスポンス
        MockHttpServletResponse response = new MockHttpServletResponse() {
            @Override
            public String encodeURL(final String url) {
                return url + ";jsessionid=S1";
            }
        };
        // The template text doubles as its name; rendering the same template again replaces the
        // same entry.
        StringResourceLoader.getRepository().putStringResource(template, template);
        VelocityToolbox2View view = new VelocityToolbox2View();
        view.setUrl(template);
        view.setToolboxConfigLocation(toolboxes);
        view.setVelocityEngine(engine);
        view.setApplicationContext(applicationContext);
        // The single model entry holds markup so that escaping is visible.
        view.render(Collections.singletonMap("name", "<b>"), request, response);
        return response.getContentAsString();
    }

    private String render(final String template, final String userAgent) throws Exception {
        return render(template, userAgent, TOOLBOXES);
    }

    @Test
    public void loadsEveryToolboxLocation() throws Exception {
        // HTML escaping and the default emoji for a DoCoMo agent in one line; then a missing file
        // in the list must raise SystemException naming that file.
        assertEquals("&lt;b&gt; [DOCOMO:sun]", render("$esc.html($name) $emoji.get('sun')", DOCOMO));
        try {
            render("$name", DOCOMO, "/toolbox-application.xml, /missing.xml");
            fail();
        } catch (SystemException e) {
            assertTrue(e.getMessage().contains("/missing.xml"));
        }
    }

    @Test
    public void escapesHtmlAndJavaScript() throws Exception {
        assertEquals("&lt;a href=&#39;x&#39;&gt; \\'\\u003C\\/script\\u003E",
            render("$esc.html(\"<a href='x'>\") $esc.javascript(\"'</script>\")", "Mozilla/5.0"));
    }

    @Test
    public void analyticsTracksCarriersOnlyWhenEnabled() throws Exception {
        // $disabledAnalytics returns false even for the carrier request, and $analytics is false
        // for a PC agent.
        assertEquals("true false", render("$analytics.accountId('MO-1').track() "
            + "$disabledAnalytics.accountId('MO-1').track()", DOCOMO));
        assertEquals("false", render("$analytics.accountId('MO-1').track()", "Mozilla/5.0"));
    }

    @Test
    public void anchorLinkAddsGuidWithoutSessionId() throws Exception {
        // The relative link gains guid=ON but not ;jsessionid=S1, which shows encodeURL was
        // bypassed.
        assertEquals("/app/menu?guid=ON", render("$link.relative('/menu')", DOCOMO));
    }

    @Test
    public void cssIncludesStylesheetWithoutSessionId() throws Exception {
        // The href is resolved against the /app context and likewise has no session ID.
        assertEquals("<link rel=\"stylesheet\" type=\"text/css\" href=\"/app/css/site.css\" />",
            render("$css.include('css/site.css')", DOCOMO));
    }

    @Test
    public void emojiForDefaultAndNamedCarrier() throws Exception {
        // A PC agent falls back to DoCoMo emoji; an explicit carrier must be upper case, since
        // lowercase kddi fails with IllegalArgumentException wrapped by the servlet layer.
        assertEquals("[DOCOMO:sun] [KDDI:sun]", render("$emoji.get('sun') $emoji.get('sun', 'KDDI')", "Mozilla/5.0"));
        try {
            render("$emoji.get('sun', 'kddi')", "Mozilla/5.0");
            fail();
        } catch (NestedServletException e) {
            assertTrue(e.getCause() instanceof IllegalArgumentException);
        }
    }

    @Test
    public void imageScalesSource() throws Exception {
        // Scale 50 prints as 50.0, and type FITWIDTH is added to the query.
        assertEquals("/img/logo.gif?scale=50.0&type=FITWIDTH", render("$image.src('/img/logo.gif', 50)", DOCOMO));
    }

    @Test
    public void instanceToolGivesCarrier() throws Exception {
        // The carrier is taken from the User-Agent, here a KDDI handset string.
        assertEquals("KDDI", render("$mobylet.carrier", "KDDI-CA39 UP.Browser/6.2.0.13.1.5 (GUI) MMP/2.0"));
    }

    @Test
    public void xmlHeaderWithAndWithoutIVersion() throws Exception {
        // Plain $xmlheader writes only the declaration in the handset charset; with
        // iversion('2.0') the i-XHTML doctype for that version follows on a new line.
        assertEquals("<?xml version=\"1.0\" encoding=\"windows-31j\"?>|<?xml version=\"1.0\" encoding=\"windows-31j\"?>\n"
            + "<!DOCTYPE html PUBLIC \"-//i-mode group (ja)//DTD XHTML i-XHTML(Locale/Ver.=ja/2.0) 1.0//EN\" "
            + "\"i-xhtml_4ja_10.dtd\">", render("$xmlheader|$xmlheader.iversion('2.0')", DOCOMO));
    }
}
