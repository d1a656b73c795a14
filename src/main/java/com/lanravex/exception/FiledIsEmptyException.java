/*
 * Checked exception that names an empty field: the constructor takes the field name and getMessage
 * appends a fixed suffix to it.
 */
package com.lanravex.exception;

/**
 * Title: FiledIsEmptyException Description:输入框不能为空
 */

public class FiledIsEmptyException extends Exception {
    private static final long serialVersionUID = 2203389535255501869L;
    private String mFieldName = "";

    public FiledIsEmptyException(String fieldName) {
        mFieldName = fieldName;

    }

    @Override
    public String getMessage() {
        // For example, new FiledIsEmptyException("密码") gives "密码不能为空.", and a null name gives
        // "null不能为空.".
        return new StringBuilder().append(mFieldName).append("不能为空.").toString();
    }
}
