/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.analytics;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * アクセス解析へのトラッキングです。
 * <p>
 * 解析サービスは再現せず、アカウントIDとページをログに出力するだけで、何も送信しません。
 * </p>
 */
public class AnalyticsExecutor {

    private static final Log LOG = LogFactory.getLog(AnalyticsExecutor.class);

    /**
     * トラッキングします。
     * @param accountId アカウントID
     */
    public void execute(final String accountId) {
        String page = ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes())
            .getRequest().getRequestURI();
        LOG.info("track: account=[" + accountId + "] page=[" + page + "]");
    }
}
