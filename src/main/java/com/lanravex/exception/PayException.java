/*
 * Checked exception whose message lives in a private field with fixed text and no setter, so
 * getMessage always returns it.
 */
package com.lanravex.exception;

/**
 * Title: PayException Description: 已付款的提示异常类
 */

public class PayException extends Exception {
	private static final long serialVersionUID = 1931490132747781558L;
	private String message = "已付款，请在我的订单中查看";

	@Override
	public String getMessage() {
		return message;
	}
}
