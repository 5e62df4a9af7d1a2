/*
 * Wraps an OkHttp response body so that every read of its bytes reports cumulative progress,
 * tagged with the stored URL, to a JOnProgressListener. Callers read through source(), which
 * lazily builds one buffered source around a ForwardingSource. Each read adds the bytes just read
 * to a running total and passes that total, with the wrapped body's length, to the listener. The
 * type and length are taken from the wrapped body on every call.
 */
package com.torvelia.network.body;

import android.support.annotation.NonNull;
import android.util.Log;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

import java.io.IOException;

public class JProgressResponseBody extends ResponseBody {

    private final String TAG = getClass().getSimpleName();
    /**
     * 实际的待包装响应体
     */
    private ResponseBody responseBody;
    /**
     * 进度回调接口
     */
    JOnProgressListener progressListener;

    String imageUrl;

    /**
     * 包装完成的BufferedSource
     */
    private BufferedSource source;

    private MediaType contentType;

    public JProgressResponseBody(String imageUrl, ResponseBody responseBody,
                                 JOnProgressListener progressListener) {
        this.imageUrl = imageUrl;
        this.responseBody = responseBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        // The type is fetched from the wrapped body and logged on every call, and the field only
        // keeps the last value returned.
        contentType = responseBody.contentType();
        Log.d(TAG, "contentType: "+contentType);
        return contentType;
    }

    @Override
    public long contentLength() {
        return responseBody.contentLength();
    }

    @Override
    public BufferedSource source() {
        // The source is built once and reused, so the running byte total lives in a single
        // ForwardingSource. Building a new wrapper per call would restart the count at zero.
        if (source == null) {
            source = Okio.buffer(wrapSource(responseBody.source()));
        }
        return source;
    }

    /**
     * 包装
     */
    private Source wrapSource(Source source) {
        return new ForwardingSource(source) {
            /**
             * 当前读取字节数
             */
            long totalBytesRead = 0L;


            @Override
            public long read(@NonNull Buffer sink, long byteCount) throws IOException {
                long bytesRead = super.read(sink, byteCount);
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalBytesRead += bytesRead != -1 ? bytesRead : 0;
                if (progressListener != null) {
                    // This runs on every read, including the final one that returns -1, which is
                    // the only call with isDone true. totalBytes is whatever the wrapped body
                    // reports, and OkHttp gives -1 when the length is unknown. For a 3000-byte
                    // body read as 2048, then 952, then -1, the listener sees 2048, 3000, and 3000
                    // with isDone true.
                    progressListener.onProgressChanged(imageUrl, totalBytesRead,
                            contentLength(), bytesRead == -1);
                }
                return bytesRead;
            }
        };
    }
}
