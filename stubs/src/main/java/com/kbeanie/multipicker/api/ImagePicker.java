// Replacement for kbeanie multipicker's ImagePicker (served 1.1.31 lacks what this app calls): picks images from the device.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;

/**
 * Starts the system's content chooser for images with {@link Picker#PICK_IMAGE_DEVICE}; the caller reads the
 * picked uri from the result intent itself. Open so the app can derive its own picker.
 */
public class ImagePicker {
    protected final Activity activity;
    protected ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setImagePickerCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    /** Accepted for the callers; no metadata is gathered (no caller reads any). */
    public void shouldGenerateMetadata(boolean generate) {
    }

    /** Accepted for the callers; no thumbnails are made (no caller reads one). */
    public void shouldGenerateThumbnails(boolean generate) {
    }

    /** Accepted for the callers; the system chooser has no camera tile to show. */
    public void setShowCamera(boolean show) {
    }

    public void pickImage() {
        start(false);
    }

    public void pickImages() {
        start(true);
    }

    private void start(boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        activity.startActivityForResult(intent, Picker.PICK_IMAGE_DEVICE);
    }
}
