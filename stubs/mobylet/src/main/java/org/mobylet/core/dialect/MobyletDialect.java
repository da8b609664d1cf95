/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.dialect;

import java.nio.charset.Charset;

/**
 * キャリアごとの方言です。
 */
public class MobyletDialect {
    private final Charset charset;

    /**
     * コンストラクタ。
     * @param charset 文字セット
     */
    public MobyletDialect(final Charset charset) {
        this.charset = charset;
    }

    /**
     * 文字セットを返します。
     * @return 文字セット
     */
    public Charset getCharset() {
        return charset;
    }
}
