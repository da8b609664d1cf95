/*
 * Builds absolute URI strings from a configured scheme, host, optional port and context root
 * followed by a caller-given path. Each createURI call formats the current field values, so
 * setters affect only later calls.
 */
package com.lorsalor.base.web.rest;

/**
 * URI文字列を作成するファクトリクラス。
 */
public class URIFactory {

    private static final String DEFAULT_CONTEXT_ROOT = "";

    private String scheme = "http";

    private String host = "localhost";

    /**
     * Null until setPort is called; while null, getPort yields no port part at all.
     */
    private Integer port;

    private String contextRoot = DEFAULT_CONTEXT_ROOT;

    /**
     * スキーム設定。
     *
     * @param scheme スキーム
     */
    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    /**
     * サーバーホスト設定。
     *
     * @param host サーバーホスト
     */
    public void setHost(String host) {
        this.host = host;
    }

    /**
     * ポート番号設定。
     *
     * @param value ポート番号
     */
    public void setPort(int value) {
        this.port = value;
    }

    /**
     * コンテキストルート設定。
     * <p>
     * 末尾のスラッシュは除去される。nullの場合は空文字となる。
     *
     * @param root コンテキストルート
     */
    public void setContextRoot(String root) {

        if (root == null) {
            this.contextRoot = DEFAULT_CONTEXT_ROOT;
        } else {
            this.contextRoot = deleteLastSlash(root);
        }
    }

    private String deleteLastSlash(String path) {

        if (path.endsWith("/")) {
            // Removes only one slash, so "/app//" becomes "/app/".
            return path.substring(0, path.length() - 1);
        } else {
            return path;
        }

    }

    private String getPort() {
        return this.port == null ? "" : ":" + this.port;
    }

    private static final String URI_FORMAT = "%s://%s%s%s%s";

    /**
     * 指定されたパスからURI文字列を作成する。
     *
     * @param path パス
     * @return URI
     */
    public String createURI(String path) {
        return String.format(URI_FORMAT, scheme, host, getPort(), contextRoot, path);
    }

}
