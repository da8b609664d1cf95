/*
 * Thrown by WebflowModelValidator when the current view-state has no model attribute. As a
 * FlowException it is unchecked, and both constructors pass their arguments straight up.
 */
package com.lorsalor.base.web.webflow;

import org.springframework.webflow.core.FlowException;

/**
 * WebFlowのview-stateにおいてmodel属性が定義されていない場合に発生する例外です。
 *
 */
public class ViewStateModelNotDefinedException extends FlowException {

    private static final long serialVersionUID = -6969847250784806918L;

    /**
     * コンストラクタです。
     *
     * @param message メッセージ
     */
    public ViewStateModelNotDefinedException(String message) {
        super(message);
    }

    /**
     * コンストラクタです。
     *
     * @param message メッセージ
     * @param cause 例外
     */
    public ViewStateModelNotDefinedException(String message, Throwable cause) {
        super(message, cause);
    }
}
