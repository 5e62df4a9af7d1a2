/*
 * Unchecked exception carrying the server's response Wrapper; each call to getResultCode reads
 * that wrapper's code.
 */
package com.torvelia.network.exception;

import com.torvelia.network.bean.Wrapper;

/**
 * 服务器异常
 */
public class ServerException extends RuntimeException{

    private Wrapper wrapper;

    public ServerException(Wrapper wrapper){
        this.wrapper = wrapper;
    }

    public Wrapper getWrapper() {
        return wrapper;
    }

    public int getResultCode() {
        return wrapper.getCode();
    }
}
