/*
 * Converts any Throwable from a request into an ApiException carrying a category flag and a
 * Chinese user-facing message. toApiException tests the type in a fixed order: Retrofit HTTP
 * errors, ServerException, JSON or parse errors, connection or unknown-host errors, SSL handshake
 * failures, socket timeouts, and finally anything else as UNKNOW. Only a ServerException takes its
 * flag and message from the wrapper the server returned. Every other branch uses a fixed message.
 */
package com.torvelia.network.exception;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.torvelia.Constants;
import com.torvelia.network.flag.ErrorFlag;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLHandshakeException;

import org.json.JSONException;

import retrofit2.HttpException;

/**
 * 其他异常状态处理
 */
public class ExceptionEngine {

    public static ApiException toApiException(Throwable e){
        if (e instanceof HttpException) {             //HTTP错误
            HttpException httpException = (HttpException) e;
            ApiException exception = new ApiException(e, ErrorFlag.HTTP);
            httpException.code();
            exception.setInfo("网络异常，请查看网络设置");
            // The stack trace of an HTTP error is printed only when Constants.isFlagOff() returns
            // true.
            if (Constants.isFlagOff()){
                e.printStackTrace();
            }
            return exception;
        } else if (e instanceof ServerException){    //服务器返回的错误
            ServerException serverException = (ServerException) e;
            // Flag and text come from the server's wrapper, so the caller sees the server's own
            // message rather than a generic one.
            ApiException exception = new ApiException(serverException, serverException.getWrapper().getRespondFlag());
            exception.setInfo(serverException.getWrapper().getInfo());
            return exception;
        } else if (e instanceof JsonParseException
                || e instanceof JSONException
                || e instanceof ParseException) {
            ApiException exception = new ApiException(e, ErrorFlag.PARSE);
            exception.setInfo("解析错误");            //均视为解析错误
            return exception;
        } else if (e instanceof ConnectException
                || e instanceof UnknownHostException){  //连接错误
            ApiException exception = new ApiException(e, ErrorFlag.NETWORK);
            // Connection and unknown-host failures show the same message as HTTP errors but carry
            // the NETWORK flag.
            exception.setInfo("网络异常，请查看网络设置");
            return exception;
        } else if (e instanceof SSLHandshakeException){   //证书验证失败
            ApiException exception = new ApiException(e, ErrorFlag.SSL);
            exception.setInfo("证书验证失败");
            return exception;
        } else if (e instanceof SocketTimeoutException){  //连接超时
            ApiException exception = new ApiException(e, ErrorFlag.TIMEOUT);
            exception.setInfo("连接超时");
            return exception;
        } else {
            // A null input also lands here, because instanceof is false for null.
            ApiException exception = new ApiException(e, ErrorFlag.UNKNOW);
            exception.setInfo("未知错误");
            return exception;
        }
    }
}
