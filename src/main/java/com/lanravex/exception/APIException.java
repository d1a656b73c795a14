/*
 * Checked exception whose message sits in a private field set to fixed text; with no setter or
 * constructor argument, getMessage always returns that text.
 */
package com.lanravex.exception;

/**
 * Title: APIException Description:通过网络接口解析数据异常<br>
 */

public class APIException extends Exception {
    private static final long serialVersionUID = 7117264012326002323L;
    private String message = "网络异常或数据错误";

    @Override
    public String getMessage() {
        return message;
    }
}
