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

/**
 * The overrides forward to typed methods that call super. The option setters keep the stored
 * options as GlideOptions so those typed calls stay available.
 */
public class GlideRequest<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable{

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder a(@Nullable RequestListener requestListener) {
        return listener(requestListener);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder b(@Nullable RequestListener requestListener) {
        return addListener(requestListener);
    }

    @Override
    @CheckResult
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    @Override
    @CheckResult
    public RequestBuilder ep() {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestBuilder p(@Nullable Object model) {
        return load(model);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        // When eo() is already a GlideOptions, the setter runs on it. Otherwise this.qI is copied
        // onto a fresh GlideOptions first so the typed setter can be called.
        if (eo() instanceof GlideOptions) {
            // The result is stored back into qI because the setter may return a new object;
            // ignoring it would lose the change.
            this.qI = ((GlideOptions) eo()).diskCacheStrategy(strategy);
        } else {
            this.qI = new GlideOptions().applyOptions(this.qI).diskCacheStrategy(strategy);
        }

        // This returns this, so the builder itself changes rather than a copy. Call copy() first
        // to keep the original unchanged.
        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholder(@Nullable Drawable drawable) {
        if (eo() instanceof GlideOptions) {
            this.qI = ((GlideOptions) eo()).placeholder(drawable);
        } else {
            this.qI = new GlideOptions().applyOptions(this.qI).placeholder(drawable);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> placeholderId(@DrawableRes int resourceId) {
        if (eo() instanceof GlideOptions) {
            this.qI = ((GlideOptions) eo()).placeholderId(resourceId);
        } else {
            this.qI = new GlideOptions().applyOptions(this.qI).placeholderId(resourceId);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> fallbackId(@DrawableRes int resourceId) {
        if (eo() instanceof GlideOptions) {
            this.qI = ((GlideOptions) eo()).fallbackId(resourceId);
        } else {
            this.qI = new GlideOptions().applyOptions(this.qI).fallbackId(resourceId);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> transform(@NonNull Transformation<Bitmap> transformation) {
        if (eo() instanceof GlideOptions) {
            this.qI = ((GlideOptions) eo()).transform(transformation);
        } else {
            this.qI = new GlideOptions().applyOptions(this.qI).transform(transformation);
        }

        return this;
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> dontTransition() {
        if (eo() instanceof GlideOptions) {
            this.qI = ((GlideOptions) eo()).dontTransition();
        } else {
            this.qI = new GlideOptions().applyOptions(this.qI).dontTransition();
        }

        return this;
    }

    GlideRequest(@androidx.annotation.NonNull Glide glide, @androidx.annotation.NonNull RequestManager requestManager,
            @androidx.annotation.NonNull Class<TranscodeType> transcodeClass, @androidx.annotation.NonNull Context context) {
        // The constructor is package-private, so only code in this package can create these;
        // GlideRequests.as() does so.
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> apply(@NonNull RequestOptions options) {
        // Because of erasure, these casts check only the GlideRequest class, not TranscodeType. A
        // wrong type argument shows up only when the result is used.
        return (GlideRequest<TranscodeType>) super.apply(options);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> listener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.a(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> addListener(@Nullable RequestListener<TranscodeType> requestListener) {
        return (GlideRequest<TranscodeType>) super.b(requestListener);
    }

    @CheckResult
    @NonNull
    public GlideRequest<TranscodeType> load(@Nullable Object model) {
        return (GlideRequest<TranscodeType>) super.p(model);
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
        // copy() and ep() meet only via super; changing this to this.ep() would recurse without
        // end.
        return (GlideRequest<TranscodeType>) super.ep();
    }

}
