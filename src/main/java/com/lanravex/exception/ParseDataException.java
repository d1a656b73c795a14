/*
 * Checked exception with only a default constructor; getMessage always returns the fixed text
 * "解析数据失败".
 */
package com.lanravex.exception;

/**
 * Title: ParseDataException
 * Description: 解析数据异常
 */

public class ParseDataException extends Exception {

	private static final long serialVersionUID = 1677926433525665890L;

	@Override
	public String getMessage() {
		return "解析数据失败";
	}
}
