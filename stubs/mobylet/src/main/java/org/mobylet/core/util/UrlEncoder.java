/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;

/**
 * 文字セットを指定したURLエンコードです。
 */
public final class UrlEncoder {

    private UrlEncoder() {}

    /**
     * URLエンコードします。
     * @param value 対象文字列
     * @param charset 文字セット
     * @return エンコード後文字列
     */
    public static String encode(final String value, final Charset charset) {
        try {
            return URLEncoder.encode(value, charset.name());
        } catch (UnsupportedEncodingException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
