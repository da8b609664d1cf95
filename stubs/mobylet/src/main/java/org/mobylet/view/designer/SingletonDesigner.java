/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.view.designer;

import org.mobylet.core.util.SingletonUtils;

/**
 * デザイナをクラスごとに一つ返します。
 */
public final class SingletonDesigner {

    private SingletonDesigner() {}

    /**
     * 指定されたクラスのデザイナを返します。
     * @param clazz デザイナのクラス
     * @return デザイナ
     */
    public static <T> T getDesigner(final Class<T> clazz) {
        return SingletonUtils.get(clazz);
    }
}
