/*
 * Velocity tool registered under the key "esc" in application scope. It HTML-escapes or
 * JavaScript-escapes a value through Spring's HtmlUtils and JavaScriptUtils.
 */
package com.lorsalor.base.web.view.velocity.tool;

import org.apache.velocity.tools.config.DefaultKey;
import org.apache.velocity.tools.config.SkipSetters;
import org.apache.velocity.tools.config.ValidScope;
import org.springframework.web.util.HtmlUtils;
import org.springframework.web.util.JavaScriptUtils;

/**
 * HTML・JavaScriptエスケープツールクラス。
 */
@DefaultKey("esc")
@ValidScope("application")
@SkipSetters
public class EscapeTool {

    /**
     * HTMLエスケープを実行する。
     *
     * @param value エスケープ対象文字列
     * @return エスケープ後の文字列
     */
    public String html(Object value) {
        // String.valueOf turns a null argument into the text "null", which is escaped and returned
        // instead of an empty string.
        return HtmlUtils.htmlEscape(String.valueOf(value));
    }

    /**
     * JavaScriptエスケープを実行する。
     * @param value エスケープ対象文字列
     * @return エスケープ後の文字列
     */
    public String javascript(Object value) {
        return JavaScriptUtils.javaScriptEscape(String.valueOf(value));
    }

}
