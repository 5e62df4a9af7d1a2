/*
 * Receives upload progress as a whole percentage from ProgressRequestBody.
 */
package com.torvelia.network.body;

public interface UploadCallbacks {
    void onUploadProgress(int percentage);
}
