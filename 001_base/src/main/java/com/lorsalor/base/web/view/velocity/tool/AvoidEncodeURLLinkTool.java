/*
 * Overrides the inherited string conversion so the link text is built straight from the URI.
 */
package com.lorsalor.base.web.view.velocity.tool;

import java.net.URI;

import org.apache.velocity.tools.view.LinkTool;

/**
 * URLエンコードを行わずにリンクを生成するVelocityToolです。
 * <p>
 * {@link LinkTool#toString()}と異なり、リンクを{@link javax.servlet.http.HttpServletResponse#encodeURL(String)}
 * に渡さないため、セッションIDが付与されません。
 * </p>
 */
public class AvoidEncodeURLLinkTool extends LinkTool {

    /**
     * URLエンコードを行わずにリンクを返します。
     *
     * @return リンク
     * @see org.apache.velocity.tools.generic.LinkTool#toString()
     */
    @Override
    public String toString() {
        URI uri = createURI();
        // When createURI gives no URI, the result is null rather than an empty link.
        if (uri == null) {
            return null;
        }
        // decodeQueryPercents is applied only when a query has been set; otherwise the URI text is
        // returned as built.
        return query == null ? uri.toString() : decodeQueryPercents(uri.toString());
    }
}
