/*
 * Receives cumulative download progress for a URL from JProgressResponseBody.
 */
package com.torvelia.network.body;

public interface JOnProgressListener {
    void onProgressChanged(String url, long bytesRead, long totalBytes, boolean isDone);
}
