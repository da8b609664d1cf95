/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.view.designer;

/**
 * スタイルシートを読み込むタグを作成します。
 */
public class CSSDesigner {

    /**
     * スタイルシートのlinkタグを返します。
     * @param url スタイルシートのURL
     * @param option 使われません
     * @return linkタグ
     */
    public String includeCSS(final String url, final Object option) {
        return "<link rel=\"stylesheet\" type=\"text/css\" href=\"" + url + "\" />";
    }
}
