package com.ellano.gt;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.e.g;
import com.bumptech.glide.h;
import com.bumptech.glide.load.b.u;
import com.bumptech.glide.load.p;
import com.bumptech.glide.load.resource.a.n;
import com.bumptech.glide.q;
import com.bumptech.glide.r;

/**
 * Builder subclass that overrides each chaining method only to cast the result back to
 * GlideRequestBuilder, so callers keep the subclass type across a chain.
 */
public final class GlideRequestBuilder<TranscodeType> extends q implements Cloneable {
    GlideRequestBuilder(@NonNull com.bumptech.glide.c_2 glide, @NonNull r requestManager, @NonNull Class transcodeClass,
            @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(int width, int height) {
        // Every cast here assumes the superclass returns this same builder or a copy of it; any
        // other type makes the cast throw ClassCastException.
        return (GlideRequestBuilder) super.a(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(@NonNull h priority) {
        return (GlideRequestBuilder) super.a(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(@NonNull u cacheStrategy) {
        return (GlideRequestBuilder) super.a(cacheStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(@NonNull com.bumptech.glide.load.i signature) {
        return (GlideRequestBuilder) super.a(signature);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(@NonNull com.bumptech.glide.load.j option, @NonNull Object value) {
        return (GlideRequestBuilder) super.a(option, value);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(@NonNull p transformation) {
        return (GlideRequestBuilder) super.a(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(@NonNull n downsampleStrategy) {
        return (GlideRequestBuilder) super.a(downsampleStrategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(@NonNull Class resourceClass) {
        return (GlideRequestBuilder) super.a(resourceClass);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 a(boolean flag) {
        return (GlideRequestBuilder) super.a(flag);
    }

    @Override
    @CheckResult
    public final q a() {
        return (GlideRequestBuilder) super.a();
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.a(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@NonNull com.bumptech.glide.e.a_2 options) {
        // The option-merge overloads a and b both delegate to applyOptions, so they always behave
        // the same.
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@Nullable g listener) {
        return (GlideRequestBuilder) super.a(listener);
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@Nullable Object model) {
        return (GlideRequestBuilder) super.a(model);
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@Nullable String string) {
        return (GlideRequestBuilder) super.a(string);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 b(@NonNull com.bumptech.glide.e.a_2 options) {
        return applyOptions(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 b(boolean flag) {
        return (GlideRequestBuilder) super.b(flag);
    }

    @Override
    @CheckResult
    public final com.bumptech.glide.e.a_2 c() {
        // Both c() and clone() below go through the superclass's no-argument a(), so they return
        // the same kind of result.
        return (GlideRequestBuilder) super.a();
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<TranscodeType> applyOptions(@NonNull com.bumptech.glide.e.a_2<?> options) {
        // Generic-typed entry point behind the option-merge overloads; adding a new one should
        // delegate here, not to super.
        return (GlideRequestBuilder) super.a(options);
    }

    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        return (GlideRequestBuilder) super.a();
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 f() {
        return (GlideRequestBuilder) super.f();
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 g() {
        return (GlideRequestBuilder) super.g();
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 h() {
        return (GlideRequestBuilder) super.h();
    }
}
