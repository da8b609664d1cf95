/*
 * Mobylet の代用品(スタブ)です。Mobylet はどのレジストリからも入手できないため、
 * 001_base が呼ぶ部分だけを書いています。
 */
package org.mobylet.core.log;

/**
 * Mobyletのログ出力先です。
 */
public interface MobyletLogger {
    /**
     * ログを出力するかどうかを返します。
     * @return 出力する場合true
     */
    boolean isLoggable();

    /**
     * ログを出力します。
     * @param message メッセージ
     */
    void log(String message);
}
