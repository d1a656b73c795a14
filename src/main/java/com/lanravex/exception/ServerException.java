/*
 * Checked exception that carries error text supplied by its caller and returns it from getMessage
 * unchanged.
 */
package com.lanravex.exception;

/**
 * Title: ServerException Description:服务器传回错误
 */

public class ServerException extends Exception {
	private static final long serialVersionUID = -2509408619664585807L;
	private String mErrors = "";

	public ServerException(String errors) {
		// Overwrites the "" initializer, so getMessage returns exactly this argument, including
		// null when null is passed.
		this.mErrors = errors;
	}

	@Override
	public String getMessage() {
		return mErrors;
	}
}
