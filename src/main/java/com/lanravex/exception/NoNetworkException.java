/*
 * Checked exception with no detail-message constructor; getMessage always returns the fixed text
 * "没有网络连接".
 */
package com.lanravex.exception;

/**
 * Title: NoNetworkException Description:没有网络 连接 <br>
 */

public class NoNetworkException extends Exception {
    private static final long serialVersionUID = 7117264012326002323L;

    @Override
    public String getMessage() {
        return "没有网络连接";
    }
}
