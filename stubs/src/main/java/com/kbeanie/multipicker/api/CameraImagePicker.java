// Replacement for kbeanie multipicker's CameraImagePicker (served 1.1.31 lacks what this app calls): takes a photo to a file.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Starts the camera with {@link Picker#PICK_IMAGE_CAMERA}, writing to a file in the app's pictures dir. */
public class CameraImagePicker extends ImagePicker {
    private String path;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    /** Returns the path the photo is written to. */
    public String takePicture() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = activity.getFilesDir();
        dir.mkdirs();
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        path = file.getAbsolutePath();
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE)
                .putExtra(MediaStore.EXTRA_OUTPUT, outputUri(activity, file)), Picker.PICK_IMAGE_CAMERA);
        return path;
    }

    /** Call from onActivityResult with RESULT_OK: reports the photo, or an error when the camera wrote nothing. */
    public void submit(Intent data) {
        if (callback == null) return;
        File file = path == null ? null : new File(path);
        if (file == null || file.length() == 0) {
            callback.onError("no photo was taken");
            return;
        }
        List<ChosenImage> list = new ArrayList<>();
        list.add(new ChosenImage(path, Uri.fromFile(file).toString()));
        callback.onImagesChosen(list);
    }

    /** A content uri from a FileProvider the app declares (so the camera may write there), else a file uri. */
    private static Uri outputUri(Context context, File file) {
        try {
            for (ProviderInfo p : context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
                if (FileProvider.class.isAssignableFrom(Class.forName(p.name))) return FileProvider.getUriForFile(context, p.authority.split(";")[0], file);
            }
        } catch (Exception e) {
            // no declared FileProvider covers the file
        }
        return Uri.fromFile(file);
    }
}
