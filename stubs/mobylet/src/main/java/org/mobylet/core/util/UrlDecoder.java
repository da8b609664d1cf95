/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.Charset;

/**
 * 文字セットを指定したURLデコードです。
 */
public final class UrlDecoder {

    private UrlDecoder() {}

    /**
     * URLデコードします。
     * @param value 対象文字列
     * @param charset 文字セット
     * @return デコード後文字列
     */
    public static String decode(final String value, final Charset charset) {
        try {
            return URLDecoder.decode(value, charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
