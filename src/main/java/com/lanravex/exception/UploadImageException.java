/*
 * Checked exception with only a default constructor; getMessage always returns the fixed text
 * "文件上传失败".
 */
package com.lanravex.exception;

/**
 * Title: UploadImageException Description:图片上传失败
 */

public class UploadImageException extends Exception {

	private static final long serialVersionUID = -7356965351159821509L;

	@Override
	public String getMessage() {
		return "文件上传失败";
	}
}
