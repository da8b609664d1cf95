/*
 * Rewrites redirect URLs through Mobylet's AnchorDesigner. sendRedirect hands the superclass a
 * wrapped response. Whichever encode method the superclass calls on it turns the URL into its
 * AnchorDesigner.getHref form, unless the URL already carries a uid or guid parameter. The result
 * then goes to the real response's encoding.
 */
package com.lorsalor.base.security.web;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.mobylet.view.designer.AnchorDesigner;
import org.mobylet.view.designer.SingletonDesigner;
import org.springframework.security.web.DefaultRedirectStrategy;

/**
 * 画面遷移管理クラスです。
 * DefaultRedirectStrategyを拡張し、リダイレクトレスポンスのURL書き換えを行うための
 * MobyletEncodeURLResponseWrapperでレスポンスをラップしてリダイレクトします。
 * 
 */
public class MobyletAnchorDesignerRedirectStrategy extends DefaultRedirectStrategy {
    /** {@inheritDoc} */
    @Override
    public void sendRedirect(HttpServletRequest request, HttpServletResponse response, String url) throws IOException {
        super.sendRedirect(request, new MobyletEncodeURLResponseWrapper(response), url);
    }

    /**
     * MobyLetの端末依存URL生成対応のためのHttpServletResponseラッパ。
     * 各encodeメソッドでMobyLetのAnchorDesignerの拡張部分の処理を行い、
     * HttpServletResponseWrapperの各メソッドに処理を委譲します。
     * 
     */
    private static class MobyletEncodeURLResponseWrapper extends HttpServletResponseWrapper {
        /**
         * Looked up when the wrapper is built, and a new wrapper is built for every redirect.
         */
        private AnchorDesigner anchorDesigner =
            SingletonDesigner.getDesigner(AnchorDesigner.class);

        private MobyletEncodeURLResponseWrapper(HttpServletResponse response) {
            super(response);
        }

        /**
         * Both spellings of each encode method are overridden, so the rewrite happens whichever
         * one a caller uses.
         */
        @Override
        public final String encodeRedirectUrl(final String url) {
            return super.encodeRedirectUrl(getMobiledURL(url));
        }

        @Override
        public final String encodeRedirectURL(final String url) {
            return super.encodeRedirectURL(getMobiledURL(url));
        }

        @Override
        public final String encodeUrl(final String url) {
            return super.encodeUrl(getMobiledURL(url));
        }

        @Override
        public final String encodeURL(final String url) {
            return super.encodeURL(getMobiledURL(url));
        }

        private String getMobiledURL(final String url) {
            // String.matches must cover the whole URL, hence the leading and trailing wildcards.
            // "/top?guid=ON" and "/a?x=1&uid=2" are left as they are, while "/a?userid=3" still
            // goes through getHref.
            if (isMobiledUrl(url)) {
                return url;
            }
            return anchorDesigner.getHref(url);
        }

        /**
         * A URL that already has a uid or guid query parameter skips getHref and is returned unchanged.
         */
        protected boolean isMobiledUrl(final String url) {
            // 追加パタンが増えた場合は別途メンテのこと
            return url.matches(".*[?&]g?uid=.*");
        }
    }
}
