/*
 * Checked exception that ignores any detail message; getMessage always returns the fixed text
 * "连接服务器失败".
 */
package com.lanravex.exception;

/**
 * Title: HttpException Description:连接网络异常
 */

public class HttpException extends Exception {
    private static final long serialVersionUID = -8036695640020620881L;

    @Override
    public String getMessage() {
        return "连接服务器失败";
    }

}
