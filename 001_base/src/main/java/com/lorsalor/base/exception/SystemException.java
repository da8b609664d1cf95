package com.lorsalor.base.exception;

/**
 * システムの異常により処理を続けられない場合の例外。
 *
 */
public class SystemException extends RuntimeException {
    /** serialVersionUID. */
    private static final long serialVersionUID = -2496427143850417553L;

    /**
     * コンストラクタ。
     * @param message メッセージ
     * @param cause 原因例外
     */
    public SystemException(final String message, final Throwable cause) {
        super(message, cause);
    }

    /**
     * コンストラクタ。
     * @param message メッセージ
     */
    public SystemException(final String message) {
        super(message);
    }
}
