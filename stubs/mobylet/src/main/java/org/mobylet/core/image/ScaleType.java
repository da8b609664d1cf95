/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.image;

/**
 * 画像の拡大・縮小の適用方法です。
 */
public enum ScaleType {
    FITWIDTH
}
