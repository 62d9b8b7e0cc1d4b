/*
 * Checked CommonException subtype that only passes its message to the parent constructor.
 */
package com.ysscale.framework.exception;

/**
 * 系统异常
 */
public class SystemException extends CommonException {

    public SystemException(String msg) {
        super(msg);
    }
}
