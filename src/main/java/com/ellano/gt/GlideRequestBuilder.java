/*
 * Glide RequestBuilder subclass whose overrides call the base method and cast the result back to
 * GlideRequestBuilder, so a fluent chain of option calls keeps returning this type.
 * GlideRequestManager.as creates these builders, which is how load calls on that manager end up
 * here. The casts hold because the base methods return either this builder or a clone of it, and
 * cloning keeps the runtime class.
 */
package com.ellano.gt;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder implements Cloneable {
    /**
     * Arguments go straight to RequestBuilder; transcodeClass is the resource type the finished
     * request delivers, for example Drawable for builders made through loadDrawable.
     */
    GlideRequestBuilder(@NonNull Glide glide, @NonNull RequestManager requestManager, @NonNull Class transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder override(int width, int height) {
        // This override and the ones like it only narrow the return type; the base class applies
        // the option and returns the builder for further chaining.
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder priority(@NonNull Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder diskCacheStrategy(@NonNull DiskCacheStrategy cacheStrategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(cacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder signature(@NonNull Key signature) {
        return (GlideRequestBuilder) super.signature(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder set(@NonNull Option option, @NonNull Object value) {
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder transform(@NonNull Transformation transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder downsample(@NonNull DownsampleStrategy downsampleStrategy) {
        return (GlideRequestBuilder) super.downsample(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder decode(@NonNull Class resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder skipMemoryCache(boolean flag) {
        return (GlideRequestBuilder) super.skipMemoryCache(flag);
    }

    @Override
    @CheckResult
    public final RequestBuilder clone() {
        // Cloning gives an independent builder of the same class, so a shared base request can be
        // copied and configured without changing the original.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.load(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder apply(@NonNull BaseRequestOptions options) {
        // apply forwards to applyOptions, which calls super.apply; if applyOptions called
        // this.apply instead, the two would recurse without end.
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder listener(@Nullable RequestListener listener) {
        return (GlideRequestBuilder) super.listener(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable Object model) {
        // The Object overload accepts any model type Glide has a loader for; the Drawable and
        // String overloads above and below are typed variants of the same call.
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder load(@Nullable String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder onlyRetrieveFromCache(boolean flag) {
        // With flag true, the request is served only from Glide's caches and fails instead of
        // fetching when nothing is cached.
        return (GlideRequestBuilder) super.onlyRetrieveFromCache(flag);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> applyOptions(@NonNull BaseRequestOptions<?> options) {
        // Typed entry point with a generic options parameter and the only place here that reaches
        // RequestBuilder.apply, so apply and applyOptions share one path.
        return (GlideRequestBuilder) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestBuilder optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }
}
