package com.lorsalor.base.exception;

/**
 * キーの重複によりデータベース更新に失敗した場合の例外。
 *
 */
public class DuplicateKeyException extends Exception {
    /** serialVersionUID. */
    private static final long serialVersionUID = 7061663015510715037L;

    /**
     * コンストラクタ。
     */
    public DuplicateKeyException() {
    }

    /**
     * コンストラクタ。
     * @param message メッセージ
     * @param cause 原因例外
     */
    public DuplicateKeyException(final String message, final Throwable cause) {
        // Checked exception, so callers must catch or declare it; the cause is kept for the stack
        // trace.
        super(message, cause);
    }

    /**
     * コンストラクタ。
     * @param message メッセージ
     */
    public DuplicateKeyException(final String message) {
        super(message);
    }

    /**
     * コンストラクタ。
     * @param cause 原因例外
     */
    public DuplicateKeyException(final Throwable cause) {
        super(cause);
    }
}
