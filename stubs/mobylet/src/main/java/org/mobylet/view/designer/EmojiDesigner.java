/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.view.designer;

import org.mobylet.core.Carrier;

/**
 * 絵文字を出力します。絵文字表は持たず、名前とキャリアからなる代替文字列を返します。
 */
public class EmojiDesigner {

    /**
     * 絵文字の代替文字列を返します。
     * @param emojiName 絵文字名
     * @param carrier 出力するキャリア
     * @return 代替文字列
     */
    public String get(final String emojiName, final Carrier carrier) {
        return "[" + carrier + ":" + emojiName + "]";
    }
}
