/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.device;

/**
 * 端末のディスプレイです。端末データベースを持たないため、中身はありません。
 */
public class DeviceDisplay {
}
