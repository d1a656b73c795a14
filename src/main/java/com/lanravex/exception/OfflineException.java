/*
 * Checked exception that ignores any detail message; getMessage always returns "抱歉，您当前的网络不可用！".
 */
package com.lanravex.exception;

/**
 * Title: OfflineException Description: 网络不可用异常
 */

public class OfflineException extends Exception {
	private static final long serialVersionUID = -3611881631968238679L;

	@Override
	public String getMessage() {
		return "抱歉，您当前的网络不可用！";
	}
}
