/*
 * Checked exception that ignores any detail message; getMessage always returns the fixed text
 * "本地读取失败".
 */
package com.lanravex.exception;

/**
 * Title: ReadCacheException Description:本地读取失败
 */
public class ReadCacheException extends Exception {

	private static final long serialVersionUID = -216019848122194295L;

	@Override
	public String getMessage() {
		return "本地读取失败";
	}
}
