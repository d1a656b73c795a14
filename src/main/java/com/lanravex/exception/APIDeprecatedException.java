/*
 * Checked exception that ignores any detail message and always reports the fixed text "错误的接口" from
 * getMessage.
 */
package com.lanravex.exception;

/**
 * Title: APIDeprecatedException Description:错误的接口
 */

public class APIDeprecatedException extends Exception {
    private static final long serialVersionUID = 3450626889964354474L;

    @Override
    public String getMessage() {
        return "错误的接口";
    }
}
