/*
 * Checked exception that also keeps its message in a final field, returned by getMsg.
 */
package com.ysscale.framework.exception;

/**
 * 业务异常基类 (受检)
 */
public class CommonException extends Exception {

    private final String msg;

    public CommonException(String msg) {
        super(msg);
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
