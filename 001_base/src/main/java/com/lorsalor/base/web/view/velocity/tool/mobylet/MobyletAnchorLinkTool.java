/*
 * Extends the link tool that does not URL-encode, so that the rendered link goes through mobylet's
 * AnchorDesigner, which adjusts the href for each carrier.
 */
package com.lorsalor.base.web.view.velocity.tool.mobylet;

import com.lorsalor.base.web.view.velocity.tool.AvoidEncodeURLLinkTool;

import org.mobylet.view.designer.AnchorDesigner;
import org.mobylet.view.designer.SingletonDesigner;

/**
 * URLエンコードを行わずにリンクを生成するVelocityToolです。
 * キャリアごとの差異を吸収します。<br />
 *
 */
public class MobyletAnchorLinkTool extends AvoidEncodeURLLinkTool {

    private AnchorDesigner anchorDesigner = SingletonDesigner.getDesigner(AnchorDesigner.class);

    /**
     * キャリアごとの差異を吸収したリンク先を生成します。
     *
     * @return キャリアに応じたリンク先
     * @see org.apache.velocity.tools.view.LinkTool#toString()
     */
    public String toString() {
        // Only the final rendering is changed, so chained link-building calls behave as they do in
        // the parent.
        return this.anchorDesigner.getHref(super.toString());
    }
}
