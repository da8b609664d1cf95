/*
 * Static helpers around mobylet. They build redirect view names through mobylet's anchor designer,
 * optionally after turning an in-app path into an absolute http or https URL. They also URL-encode
 * and URL-decode in the charset of the device dialect, and read the device UID and GUID.
 */
package com.lorsalor.base.web.utils;

import java.nio.charset.Charset;

import javax.servlet.http.HttpServletRequest;

import org.mobylet.core.MobyletFactory;
import org.mobylet.core.util.UrlDecoder;
import org.mobylet.core.util.UrlEncoder;
import org.mobylet.view.designer.AnchorDesigner;
import org.mobylet.view.designer.SingletonDesigner;
import org.springframework.util.Assert;

/**
 * mobyletに関するユーティリティクラス。
 */
public class MobyletUtils {

    /**
     * A private constructor keeps the class static-only.
     */
    private MobyletUtils() {}

    /**
     * Spring MVC treats a view name with this prefix as a redirect to the rest of the string.
     */
    private static final String REDIRECT_PREFIX
        = "redirect:";

    /**
     * mobylet規約のリダイレクトURLを作成する。
     * @param path リダイレクトパス
     * @return mobylet規約のリダイレクトURL
     */
    public static String getMobileRedirectUrl(String path) {

        AnchorDesigner designer = SingletonDesigner.getDesigner(AnchorDesigner.class);

        return REDIRECT_PREFIX + designer.getHref(path);
    }

    /**
     * SSL・非SSLを切り替えて、mobyletのリダイレクトURLを作成する。
     * @param path リダイレクトパス(アプリ内パス)
     * @param secure SSLかどうか。trueの場合はhttps、falseの場合はhttpが先頭に付与される。
     * @param port httpまたはhttpsポート
     * @param request リクエストオブジェクト(context path取得に必要)
     * @return mobylet規約のリダイレクトURL
     */
    public static String getMobileRedirectUrl(
            String path, boolean secure, int port, HttpServletRequest request) {

        return getMobileRedirectUrl(createAbsoluteUrl(path, secure, port, request));
    }

    private static String createAbsoluteUrl(
            String path, boolean secure, int port, HttpServletRequest request) {

        // Paths without a leading slash fail with IllegalArgumentException, because the path is
        // appended directly after the context path.
        Assert.isTrue(path.startsWith("/"), "redirect url with secure/nosecure must be start with \"/\"");

        return String.format(URI_FORMAT, scheme(secure), request.getServerName(),
                port, request.getContextPath(), path);
    }

    private static final String URI_FORMAT = "%s://%s:%s%s%s";

    private static String scheme(boolean secure) {
        return secure ? "https" : "http";
    }

    /**
     * 引数の文字列をURLエンコードする。
     * <p>
     * mobylet機能でURLエンコードする。
     * また、デバイスに応じたエンコーディングを行う。
     * @param value エンコード対象文字列
     * @return エンコード後文字列
     */
    public static String encode(String value) {

        return UrlEncoder.encode(value, getCharset());
    }

    /**
     * 引数の文字列をURLデコードする。
     * <p>
     * mobylet機能でURLデコードする。
     * また、デバイスに応じたデコーディングを行う。
     * @param value デコード対象文字列
     * @return デコード後文字列
     */
    public static String decode(String value) {

        return UrlDecoder.decode(value, getCharset());
    }

    /**
     * Both encode and decode take their charset from this one source, so a value encoded and
     * decoded for the same dialect round-trips with the same charset.
     */
    private static Charset getCharset() {

        return MobyletFactory.getInstance().getDialect().getCharset();
    }

    /**
     * mobyletのUIDを取得する。
     * @return mobyletのUID
     */
    public static String getUid() {
        return MobyletFactory.getInstance().getUid();
    }

    /**
     * mobyletのGUIDを取得する。
     * @return mobyletのGUID
     */
    public static String getGuid() {
        return MobyletFactory.getInstance().getGuid();
    }
}
