/*
 * RequestOptions subclass whose apply and clone return the subclass type, so option chains built
 * from it keep that type.
 */
package com.ellano.gt;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;

import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class GlideRequestOptions extends RequestOptions implements Cloneable {
    @CheckResult
    @NonNull
    public final GlideRequestOptions applyOptions(@NonNull BaseRequestOptions<?> options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    @CheckResult
    @NonNull
    public final RequestOptions apply(@NonNull BaseRequestOptions options) {
        // apply routes through applyOptions so the base apply is reached exactly once, without
        // recursion, and the result is cast back to this class.
        return applyOptions(options);
    }

    @Override
    @CheckResult
    public final RequestOptions clone() {
        // The clone has this runtime class, which the cast relies on.
        return (GlideRequestOptions) super.clone();
    }
}
