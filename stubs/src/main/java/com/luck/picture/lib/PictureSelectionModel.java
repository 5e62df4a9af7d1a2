// Replacement for PictureSelector 2.x's PictureSelectionModel (not served for the support library): the picker's settings.
package com.luck.picture.lib;

import android.content.Intent;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** Builder of the settings PictureSelectorActivity reads; forResult starts it. */
public class PictureSelectionModel implements Serializable {
    private final transient PictureSelector selector;
    final int chooseMode;
    int maxSelectNum = 9;
    int minSelectNum;
    int imageSpanCount = 4;
    int selectionMode = PictureConfig.MULTIPLE;
    boolean previewImage = true;
    boolean previewVideo = true;
    boolean isCamera = true;
    boolean isGif;
    String imageFormat = ".jpg";
    String outputCameraPath;
    float sizeMultiplier = 1f;
    boolean compress;
    int minimumCompressSize = 100;
    ArrayList<LocalMedia> selection = new ArrayList<>();
    boolean enableCrop;
    int aspectRatioX;
    int aspectRatioY;
    int cropWidth;
    int cropHeight;
    boolean freeStyleCrop;
    boolean circleDimmedLayer;
    boolean showCropFrame = true;
    boolean showCropGrid = true;
    boolean rotateEnabled = true;
    boolean scaleEnabled = true;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.chooseMode = chooseMode;
    }

    public PictureSelectionModel maxSelectNum(int n) {
        maxSelectNum = n;
        return this;
    }

    public PictureSelectionModel minSelectNum(int n) {
        minSelectNum = n;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int n) {
        imageSpanCount = n;
        return this;
    }

    /** PictureConfig.SINGLE: a tap chooses and returns; MULTIPLE: taps toggle until done. */
    public PictureSelectionModel selectionMode(int mode) {
        selectionMode = mode;
        return this;
    }

    /** A tap on an image shows it full screen (multiple mode). */
    public PictureSelectionModel previewImage(boolean enable) {
        previewImage = enable;
        return this;
    }

    public PictureSelectionModel previewVideo(boolean enable) {
        previewVideo = enable;
        return this;
    }

    /** A first tile that opens the camera. */
    public PictureSelectionModel isCamera(boolean enable) {
        isCamera = enable;
        return this;
    }

    public PictureSelectionModel isGif(boolean enable) {
        isGif = enable;
        return this;
    }

    /** Suffix of camera photos. */
    public PictureSelectionModel imageFormat(String suffix) {
        imageFormat = suffix;
        return this;
    }

    /** Camera folder, under external storage. */
    public PictureSelectionModel setOutputCameraPath(String path) {
        outputCameraPath = path;
        return this;
    }

    /** Thumbnails decode at this share of the tile size. */
    public PictureSelectionModel sizeMultiplier(float multiplier) {
        sizeMultiplier = multiplier;
        return this;
    }

    /** Chosen images get a compressed JPEG copy in compressPath (images up to minimumCompressSize KB keep their file). */
    public PictureSelectionModel compress(boolean enable) {
        compress = enable;
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int kb) {
        minimumCompressSize = kb;
        return this;
    }

    /** Already chosen media: shown as chosen and kept in the result until unchosen. */
    public PictureSelectionModel selectionMedia(List<LocalMedia> list) {
        selection = list == null ? new ArrayList<LocalMedia>() : new ArrayList<>(list);
        return this;
    }

    /** A single chosen image goes through UCrop; the crop lands in cutPath. */
    public PictureSelectionModel enableCrop(boolean enable) {
        enableCrop = enable;
        return this;
    }

    public PictureSelectionModel withAspectRatio(int x, int y) {
        aspectRatioX = x;
        aspectRatioY = y;
        return this;
    }

    /** Largest size of the crop result. */
    public PictureSelectionModel cropWH(int width, int height) {
        cropWidth = width;
        cropHeight = height;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean enable) {
        freeStyleCrop = enable;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean enable) {
        circleDimmedLayer = enable;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean show) {
        showCropFrame = show;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean show) {
        showCropGrid = show;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean enable) {
        rotateEnabled = enable;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean enable) {
        scaleEnabled = enable;
        return this;
    }

    // Accepted for the callers without effect here: no audio is listed, tiles and previews don't animate,
    // compression always runs off the main thread, and the crop frame follows freeStyleCropEnabled.
    public PictureSelectionModel enablePreviewAudio(boolean enable) {
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean enable) {
        return this;
    }

    public PictureSelectionModel previewEggs(boolean enable) {
        return this;
    }

    public PictureSelectionModel synOrAsy(boolean sync) {
        return this;
    }

    public PictureSelectionModel isDragFrame(boolean enable) {
        return this;
    }

    /** Opens the picker; the chosen media come back to onActivityResult(requestCode), read with obtainMultipleResult. */
    public void forResult(int requestCode) {
        selector.startForResult(new Intent().putExtra(PictureSelectorActivity.EXTRA_CONFIG, this), requestCode);
    }
}
