/*
 * Writes each exception that reaches this resolver from a Spring MVC handler to the error log,
 * naming the handler, without handling it.
 */
package com.lorsalor.base.web.mvc;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.core.Ordered;
import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

/**
 * 例外スローを受け取りログに例外情報を出力するクラス。
 * <p>
 * 例外は処理できない為上位クラスにそのまま渡す。
 */
public class LoggingHandlerExceptionResolver implements HandlerExceptionResolver, Ordered {

    private static final Log LOG = LogFactory.getLog(LoggingHandlerExceptionResolver.class);

    /**
     * Integer.MAX_VALUE makes this the last ordered resolver consulted unless setOrder lowers it.
     */
    private int order = Integer.MAX_VALUE;

    @Override
    public ModelAndView resolveException(HttpServletRequest request
            , HttpServletResponse response, Object handler, Exception ex) {

        LOG.error("Exception is threw by " + handler, ex);

        // Returning null marks the exception as unresolved, so Spring passes it to the next
        // resolver and finally rethrows it.
        return null;

    }

    /**
     * {@inheritDoc}
     */
    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getOrder() {
        return this.order;
    }

}
