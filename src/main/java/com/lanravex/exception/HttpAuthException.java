/*
 * Checked exception with only a default constructor, whose getMessage always returns the fixed
 * text "处理 HTTP 请求期间发生异常".
 */
package com.lanravex.exception;

/**
 * Title: HttpAuthException Description:授权错误
 */

public class HttpAuthException extends Exception {
    private static final long serialVersionUID = -8036695640020620881L;

    @Override
    public String getMessage() {
        return "处理 HTTP 请求期间发生异常";
    }
}
