/*
 * Checked exception for a missing resource whose constructors mirror those of Exception. The
 * @ResponseStatus annotation makes Spring MVC answer with HTTP 404 and the reason "Resource not
 * found" when it escapes a handler.
 */
package com.lorsalor.base.web.rest.http.exception;

import org.springframework.http.HttpStatus;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * 指定されたリソースが見つからなかった場合に発生する例外クラス。
 */
@ResponseStatus(value = HttpStatus.NOT_FOUND, reason="Resource not found")
public class ResourceNotFoundException extends Exception {

    /**
     * Fixed serial version used when this exception is serialized.
     */
    private static final long serialVersionUID = 8779423851121359817L;

    /**
     * コンストラクタ。
     */
    public ResourceNotFoundException() {
        super();
    }

    /**
     * 例外メッセージと原因を指定するコンストラクタ。
     *
     * @param message 例外メッセージ
     * @param cause 原因となった例外
     */
    public ResourceNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * 例外メッセージを指定するするコンストラクタ。
     *
     * @param message 例外メッセージ
     */
    public ResourceNotFoundException(String message) {
        super(message);
    }

    /**
     * 例外を指定するコンストラクタ。
     *
     * @param cause 例外
     */
    public ResourceNotFoundException(Throwable cause) {
        super(cause);
    }

}
