/*
 * Checked exception that wraps a failure cause with either an ErrorFlag or a RespondFlag, one per
 * constructor, plus a display message. Only same-package code such as ExceptionEngine can
 * construct it.
 */
package com.torvelia.network.exception;

import com.torvelia.network.flag.ErrorFlag;
import com.torvelia.network.flag.RespondFlag;

/**
 * 请求错误
 */
public class ApiException extends Exception {

    private ErrorFlag errorFlag;
    private RespondFlag respondFlag;
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    ApiException(Throwable throwable, ErrorFlag errorFlag) {
        super(throwable);
        this.errorFlag = errorFlag;
    }

    ApiException(Throwable throwable, RespondFlag flag) {
        super(throwable);
        this.respondFlag = flag;
    }


    /**
     * Returns the server's result code when the cause is a ServerException, otherwise the fixed
     * value 1.
     */
    public int getErrorCode() {
        if (getCause() instanceof ServerException) {
            return ((ServerException)getCause()).getResultCode();
        }

        return 1;
    }
}
