/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.view.designer;

import org.mobylet.core.image.ScaleType;

/**
 * 画像の拡大・縮小を指定するURIを作成します。画像サーバは再現しません。
 */
public class ImageDesigner {

    /**
     * 拡大・縮小率と適用方法をクエリに付けたパスを返します。
     * @param path 画像のパス
     * @param scale 拡大・縮小率(%)
     * @param scaleType 適用方法
     * @param option 使われません
     * @param flag 使われません
     * @return 画像のURI
     */
    public String getSrc(final String path, final double scale, final ScaleType scaleType,
            final Object option, final boolean flag) {
        return path + (path.indexOf('?') < 0 ? "?" : "&") + "scale=" + scale + "&type=" + scaleType;
    }
}
