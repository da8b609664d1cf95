/*
 * Sends unauthenticated requests to the login form. The configured login form URL first goes
 * through Mobylet's AnchorDesigner, so the redirect target takes whatever device-specific form
 * getHref produces, and the superclass still performs the redirect itself.
 */
package com.lorsalor.base.security.web;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.mobylet.view.designer.AnchorDesigner;
import org.mobylet.view.designer.SingletonDesigner;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.LoginUrlAuthenticationEntryPoint;

/**
 * 認証されていないユーザからのリクエストをログイン画面にリダイレクトします。
 * 
 * このクラスは、ログイン画面のURLをMobyletのAnchorDesignerで生成します。
 * 
 */
public class MobyletAnchorDesignerLoginUrlAuthenticationEntryPoint extends LoginUrlAuthenticationEntryPoint {
    /** {@inheritDoc} */
    @Override
    protected String determineUrlToUseForThisRequest(final HttpServletRequest request,
            final HttpServletResponse response, final AuthenticationException exception) {
        // Request, response and exception are not consulted, so every request gets the same
        // rewritten URL.
        return SingletonDesigner.getDesigner(AnchorDesigner.class).getHref(getLoginFormUrl());
    }
}
