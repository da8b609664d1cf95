/*
 * Renders a carrier-specific CSS include for a path under the context path. configure must run
 * before include: it fetches the CSSDesigner and builds a private AvoidEncodeURLLinkTool. include
 * resolves the path through that link tool and passes the resulting URL to the designer.
 */
package com.lorsalor.base.web.view.velocity.tool.mobylet;

import com.lorsalor.base.web.view.velocity.tool.AvoidEncodeURLLinkTool;

import java.util.Map;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.config.SkipSetters;
import org.apache.velocity.tools.config.ValidScope;
import org.apache.velocity.tools.view.LinkTool;
import org.mobylet.view.designer.CSSDesigner;
import org.mobylet.view.designer.SingletonDesigner;

/**
 * キャリアに応じたCSSを出力するVelocityToolです。<br />
 *
 * 指定するdefaultURIは${request.contextPath}以降のパスです。<br />
 * ex. htmltag/application-docomo.css<br />
 *
 */
@DefaultKey("css")
@SkipSetters
@ValidScope("request")
public class MobyletCSSTool {

    private CSSDesigner cssDesigner;
    private LinkTool linkTool;

    /**
     * ツールの設定を行います。
     *
     * @param config 設定
     */
    public void configure(Map<String, Object> config) {
        this.cssDesigner = SingletonDesigner.getDesigner(CSSDesigner.class);

        this.linkTool = new AvoidEncodeURLLinkTool();
        // The inner link tool gets this tool's own config map, so it resolves links from the same
        // setup.
        this.linkTool.configure(config);
    }

    /**
     * キャリアに応じたCSSを出力します。<br />
     *
     * @param defaultURI キャリアに応じたCSSを出力する元となるcssファイルへのURI
     * @return キャリアに応じたCSSを出力します。
     */
    public String include(String defaultURI) {
        // relative builds a link under the context path, and toString renders it without URL
        // encoding.
        String url = this.linkTool.relative(defaultURI).toString();
        return this.cssDesigner.includeCSS(url, null);
    }
}
