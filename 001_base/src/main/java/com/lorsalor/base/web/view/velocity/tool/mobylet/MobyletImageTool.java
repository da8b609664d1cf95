/*
 * Builds image URIs that scale an image by a percentage, using mobylet's ImageDesigner. The
 * two-argument src passes a null scale type, which getScaleType turns into FITWIDTH.
 */
package com.lorsalor.base.web.view.velocity.tool.mobylet;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.config.SkipSetters;
import org.apache.velocity.tools.config.ValidScope;
import org.mobylet.core.image.ScaleType;
import org.mobylet.view.designer.ImageDesigner;
import org.mobylet.view.designer.SingletonDesigner;

/**
 * 画像サイズを変更するVelocityToolです。
 *
 */
@DefaultKey("image")
@SkipSetters
@ValidScope("request")
public class MobyletImageTool {

    private ImageDesigner imageDesigner = SingletonDesigner.getDesigner(ImageDesigner.class);

    /**
     * pathで指定されたURIにある画像を、scaleで指定されたパーセントの大きさに変更するURIを生成します。<br />
     * 適用方法はFITWIDTHとなります。<br />
     *
     * @param path 画像のPath
     * @param scale 画像に適用する拡大・縮小率（%）
     * @return 画像に拡大/縮小を設定するURI
     */
    public String src(String path, double scale) {
        // For example, src("img/a.jpg", 50) asks the designer for 50% with FITWIDTH.
        return src(path, scale, null);
    }

    /**
     * pathで指定されたURIにある画像を、scaleで指定されたパーセントの大きさに変更するURIを生成します。<br />
     *
     * @param path 画像のPath
     * @param scale 画像に適用する拡大・縮小率（%）
     * @param scaleType 画像に適用する拡大・縮小の適用方法(ScaleTypeの名前)。nullの場合はFITWIDTH
     * @return 画像に拡大/縮小を設定するURI
     */
    public String src(String path, double scale, String scaleType) {
        // Every call passes null and false as the last two designer arguments, so only path, scale
        // and scale type vary.
        return imageDesigner.getSrc(path, scale, getScaleType(scaleType), null, false);
    }

    private ScaleType getScaleType(String scaleType) {
        if (scaleType == null) {
            return ScaleType.FITWIDTH;
        }
        // valueOf needs the exact constant name. For example, "fitwidth" in lower case throws
        // IllegalArgumentException.
        return ScaleType.valueOf(scaleType);
    }
}
