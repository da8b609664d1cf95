/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.view.designer;

import org.mobylet.core.Carrier;
import org.mobylet.core.MobyletFactory;

/**
 * キャリアに応じたリンク先を作成します。
 */
public class AnchorDesigner {

    /**
     * リンク先を返します。DOCOMOではクエリに guid=ON を加え、それ以外はそのまま返します。
     * @param url URL
     * @return リンク先
     */
    public String getHref(final String url) {
        if (MobyletFactory.getInstance().getCarrier() != Carrier.DOCOMO) {
            return url;
        }
        int hash = url.indexOf('#');
        String path = hash < 0 ? url : url.substring(0, hash);
        String fragment = hash < 0 ? "" : url.substring(hash);
        return path + (path.indexOf('?') < 0 ? "?" : "&") + "guid=ON" + fragment;
    }
}
