/*
 * Extends Glide's RequestBuilder so that chained calls keep the GlideRequest type. The load,
 * listener, apply and copy methods call super and cast the result back. The option setters work on
 * the inherited requestOptions field instead. If getMutableOptions() yields a GlideOptions, the
 * typed setter runs on it; otherwise the current requestOptions are first copied into a new
 * GlideOptions. In both cases the setter's result replaces requestOptions before this builder is
 * returned.
 */
package com.torvelia.base.loader.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

import java.io.File;

public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    @Override
    @CheckResult
    public GlideRequest<TranscodeType> clone() {
        return copy();
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // When getMutableOptions() is already a GlideOptions, the setter runs on it. Otherwise this.requestOptions is copied
        // onto a fresh GlideOptions first so the typed setter can be called.
        if (getMutableOptions() instanceof GlideOptions) {
            // The result is stored back into requestOptions because the setter may return a new object;
            // ignoring it would lose the change.
            this.requestOptions = ((GlideOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            // Example: if requestOptions is a plain RequestOptions holding centerCrop, a new
            // GlideOptions first takes centerCrop through applyOptions and then gets the disk
            // strategy, and that object replaces requestOptions. A following setter then takes the
            // first branch if getMutableOptions returns that object or a copy of it.
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).diskCacheStrategy(strategy);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (getMutableOptions() instanceof GlideOptions) {
            // placeholder(Drawable) on GlideOptions is the final typed method, so a null drawable
            // is passed to super.placeholder as it is.
            this.requestOptions = ((GlideOptions) getMutableOptions()).placeholder(drawable);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).placeholder(drawable);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            // This uses placeholderId rather than placeholder(int), so the typed GlideOptions
            // method is called directly instead of through its forwarding override.
            this.requestOptions = ((GlideOptions) getMutableOptions()).placeholderId(resourceId);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).placeholderId(resourceId);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallbackId(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            // The int overload of fallback on GlideOptions would also reach super.fallback, but
            // fallbackId gives the GlideOptions result type directly.
            this.requestOptions = ((GlideOptions) getMutableOptions()).fallbackId(resourceId);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).fallbackId(resourceId);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> error(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof GlideOptions) {
            // GlideOptions does not override error, so the inherited RequestOptions method runs
            // and the static result type is RequestOptions. The field accepts that type, and the
            // next setter's instanceof check decides its branch at run time.
            this.requestOptions = ((GlideOptions) getMutableOptions()).error(resourceId);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).error(resourceId);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontAnimate() {
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).dontAnimate();
        } else {
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).dontAnimate();
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).transform(transformation);
        } else {
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).transform(transformation);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransition() {
        if (getMutableOptions() instanceof GlideOptions) {
            this.requestOptions = ((GlideOptions) getMutableOptions()).dontTransition();
        } else {
            // Only requestOptions changes here, and the builder's other fields are left as they
            // are.
            this.requestOptions = new GlideOptions().applyOptions(this.requestOptions).dontTransition();
        }

        return this;
    }

    /**
     * Package-private, so builders are made by code in this package, such as GlideRequests.as,
     * which passes in its own glide and context.
     */
    GlideRequest(@NonNull Glide glide, @NonNull RequestManager requestManager,
            @NonNull Class<TranscodeType> transcodeClass, @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // Unlike the setters above, apply goes straight to super.apply and does not convert the
        // options to GlideOptions here.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.listener(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        // listener and addListener both pass the listener straight to the matching super method,
        // and a null argument is forwarded unchanged.
        return (GlideRequest<TranscodeType>) super.addListener(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable String url) {
        return (GlideRequest<TranscodeType>) super.load(url);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable File file) {
        return (GlideRequest<TranscodeType>) super.load(file);
    }

    @CheckResult
    public GlideRequest<TranscodeType> copy() {
        // copy() and clone() meet only via super; changing this to this.clone() would recurse without
        // end.
        return (GlideRequest<TranscodeType>) super.clone();
    }

}
