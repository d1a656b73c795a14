/*
 * Checked exception whose getMessage always returns the fixed text "没有接收到新数据!". Since
 * Throwable.toString uses getLocalizedMessage, which calls getMessage, toString shows that text
 * too. It also exposes a public static String constant named value.
 */
package com.lanravex.exception;

/**
 * Title: APIDataNoFoundException Description:通过网络接口没有接收到新数据<br>
 */

public class APIDataNoFoundException extends Exception {
    private static final long serialVersionUID = -1L;

    public static final String value = "-1";

    @Override
    public String getMessage() {
        return "没有接收到新数据!";
    }
}
