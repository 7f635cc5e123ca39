package com.ellano.gt;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.e.h;

/**
 * Options subclass whose overrides return GlideRequestOptions, so chained calls keep this type.
 */
public final class GlideRequestOptions extends h implements Cloneable {
    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull com.bumptech.glide.e.a_2<?> options) {
        return (GlideRequestOptions) super.b(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final com.bumptech.glide.e.a_2 b(@NonNull com.bumptech.glide.e.a_2 options) {
        // Both option-merge entry points go through applyOptions, so the cast lives in one place.
        return applyOptions(options);
    }

    @Override
    @CheckResult
    public final Object clone() throws CloneNotSupportedException {
        return (GlideRequestOptions) super.c();
    }
}
