/*
 * Checked exception whose getMessage always returns the fixed text "账号认证失败".
 */
package com.lanravex.exception;

public class AuthFailureException extends Exception {
    private static final long serialVersionUID = 6678666703631128271L;

    @Override
    public String getMessage() {
        return "账号认证失败";
    }
}
