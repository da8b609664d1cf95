/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.type;

/**
 * コンテントタイプです。中身はありません。
 */
public class ContentType {
}
