/*
 * Streams a file as an OkHttp request body in 2048-byte chunks and reports upload percentage on
 * the Android main thread through UploadCallbacks. For each chunk, writeTo posts a ProgressUpdater
 * to a main-looper Handler and then writes the chunk to the sink. The updater later turns its byte
 * count into a whole percentage. Content length is the file's length at the moment it is asked
 * for.
 */
package com.torvelia.network.body;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

public class ProgressRequestBody extends RequestBody {


    private MediaType contentType;
    private File mFile;
    private UploadCallbacks callbacks;

    public ProgressRequestBody(MediaType contentType, File mFile, UploadCallbacks callbacks) {
        this.contentType=contentType;
        this.mFile = mFile;
        this.callbacks = callbacks;

    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() throws IOException {
        return mFile.length();
    }

    @Override
    public void writeTo(@NonNull BufferedSink sink) throws IOException {
        long fileLength = mFile.length();//获取总字节
        byte[] bytes = new byte[2048];
        long uploadedBytes = 0;
        try (FileInputStream in = new FileInputStream(mFile)) {
            int read;
            Handler handler = new Handler(Looper.getMainLooper());
            while ((read = in.read(bytes)) != -1) {
                // The update is posted before the chunk is counted, so it carries the bytes
                // written before this chunk. A 5000-byte file gives 0, 40 and 81 percent.
                handler.post(new ProgressUpdater(uploadedBytes, fileLength));
                uploadedBytes += read;
                sink.write(bytes, 0, read);
            }
        }

    }

    /**
     * 在主线程回调上传进度
     */
    private class ProgressUpdater implements Runnable {
        private long start;
        private long total;

        public ProgressUpdater(long start, long total) {
            this.start = start;
            this.total = total;

        }

        @Override
        public void run() {
            // Integer math truncates the percentage. An empty file never enters the loop, so no
            // updater runs with a total of zero.
            callbacks.onUploadProgress((int) (100 * start / total));//回调计算进度
        }
    }
}
