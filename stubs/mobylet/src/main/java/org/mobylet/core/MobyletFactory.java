/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 処理中のリクエストのMobyletを返します。
 */
public final class MobyletFactory {

    private MobyletFactory() {}

    /**
     * 処理中のリクエストのMobyletを返します。
     * リクエストはSpringのRequestContextHolder(DispatcherServletが設定する)から取得します。
     * @return Mobylet
     */
    public static Mobylet getInstance() {
        return new Mobylet(((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest());
    }
}
