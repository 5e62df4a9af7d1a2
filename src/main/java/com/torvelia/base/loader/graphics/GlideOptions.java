/*
 * Extends Glide's RequestOptions so that option calls keep returning GlideOptions for chaining.
 * Each overridden base-signature method forwards to a final method with a different name, and that
 * method calls the matching super method and casts the result back to GlideOptions. The cast holds
 * when super returns this object or a clone, because cloning keeps the runtime class. Pairs such
 * as placeholder and placeholderId, or clone and copy, stay finite only because the second step
 * goes to super. GlideRequest and GlideRequests copy a plain RequestOptions into a fresh instance
 * of this class before calling these setters.
 */
package com.torvelia.base.loader.graphics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Final, so the typed names such as placeholderId and fallbackId cannot be overridden again, and
 * the forwarding pairs below depend on that.
 */
public final class GlideOptions extends RequestOptions implements Cloneable{

    @Override
    @CheckResult
    @NonNull
    public RequestOptions placeholder(@DrawableRes int resourceId) {
        // This must stay routed through placeholderId, whose super call ends the chain. Calling
        // placeholder here, or in placeholderId without super, would recurse until the stack overflows.
        return placeholderId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions fallback(@DrawableRes int resourceId) {
        // fallbackId must keep calling super.fallback, because a plain fallback call there would
        // bounce back here forever.
        return fallbackId(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions set(@NonNull Option option, @NonNull Object value) {
        // The raw Option and Object parameters come from the base signature, and setOption infers
        // T from them, so nothing here ties the value's type to the option's type.
        return setOption(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions apply(@NonNull RequestOptions options) {
        // applyOptions merges options into this instance through super.apply, and GlideRequest and
        // GlideRequests use it to copy a plain RequestOptions into a new GlideOptions.
        return applyOptions(options);
    }

    @Override
    @CheckResult
    public RequestOptions clone() {
        return copy();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions dontTransform() {
        // dontTransition ends in super.dontTransform, so this call still gets the base
        // dontTransform behaviour, only with a GlideOptions result.
        return dontTransition();
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions decode(@NonNull Class resourceType) {
        // resourceClass calls super.decode, and its wildcard Class<?> parameter accepts the raw
        // Class passed here.
        return resourceClass(resourceType);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions skipMemoryCache(boolean skip) {
        return withSkipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public RequestOptions onlyRetrieveFromCache(boolean onlyFromCache) {
        return withOnlyRetrieveFromCache(onlyFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions sizeMultiplier(@FloatRange(from=0.0, to=1.0) float multiplier) {
        // The annotation marks the expected range as 0.0 to 1.0, but this class does not check it,
        // so any checking is left to super.sizeMultiplier.
        return (GlideOptions) super.sizeMultiplier(multiplier);
    }

    @CheckResult
    @NonNull
    public final GlideOptions withSkipMemoryCache(boolean skip) {
        return (GlideOptions) super.skipMemoryCache(skip);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (GlideOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions priority(@NonNull Priority priority) {
        return (GlideOptions) super.priority(priority);
    }

    @CheckResult
    @NonNull
    public final GlideOptions placeholder(@Nullable Drawable drawable) {
        return (GlideOptions) super.placeholder(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideOptions placeholderId(@DrawableRes int resourceId) {
        return (GlideOptions) super.placeholder(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideOptions fallbackId(@DrawableRes int resourceId) {
        return (GlideOptions) super.fallback(resourceId);
    }

    @CheckResult
    @NonNull
    public final GlideOptions withOnlyRetrieveFromCache(boolean onlyFromCache) {
        return (GlideOptions) super.onlyRetrieveFromCache(onlyFromCache);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions override(int width, int height) {
        return (GlideOptions) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions signature(@NonNull Key key) {
        return (GlideOptions) super.signature(key);
    }

    @CheckResult
    public final GlideOptions copy() {
        // copy() and clone() reach each other only through super. Routing this to this.clone() would
        // loop without end.
        return (GlideOptions) super.clone();
    }

    @CheckResult
    @NonNull
    public final <T> GlideOptions setOption(@NonNull Option<T> option, @NonNull T value) {
        // This method is generic over T, so the compiler matches the value to the option for
        // callers that use setOption directly, unlike the raw set override.
        return (GlideOptions) super.set(option, value);
    }

    @CheckResult
    @NonNull
    public final GlideOptions resourceClass(@NonNull Class<?> resourceType) {
        return (GlideOptions) super.decode(resourceType);
    }

    @Override
    @CheckResult
    @NonNull
    public final GlideOptions downsample(@NonNull DownsampleStrategy strategy) {
        return (GlideOptions) super.downsample(strategy);
    }

    @CheckResult
    @NonNull
    public final GlideOptions optionalCenterCrop() {
        return (GlideOptions) super.optionalCenterCrop();
    }

    @CheckResult
    @NonNull
    public final GlideOptions centerCrop() {
        return (GlideOptions) super.centerCrop();
    }

    @CheckResult
    @NonNull
    public final GlideOptions fitCenter() {
        return (GlideOptions) super.fitCenter();
    }

    @CheckResult
    @NonNull
    public final GlideOptions centerInside() {
        return (GlideOptions) super.centerInside();
    }

    @CheckResult
    @NonNull
    public final GlideOptions circleCrop() {
        return (GlideOptions) super.circleCrop();
    }

    @CheckResult
    @NonNull
    public final GlideOptions transform(@NonNull Transformation<Bitmap> transformation) {
        return (GlideOptions) super.transform(transformation);
    }

    @CheckResult
    @NonNull
    public final GlideOptions dontTransition() {
        // Despite its name, this calls super.dontTransform, and the dontTransform override above
        // relies on that to avoid looping.
        return (GlideOptions) super.dontTransform();
    }

    @CheckResult
    @NonNull
    public final GlideOptions applyOptions(@NonNull RequestOptions options) {
        return (GlideOptions) super.apply(options);
    }

    @NonNull
    public final GlideOptions dontAnimate() {
        return (GlideOptions) super.dontAnimate();
    }

    @NonNull
    public final GlideOptions autoClone() {
        return (GlideOptions) super.autoClone();
    }
}
