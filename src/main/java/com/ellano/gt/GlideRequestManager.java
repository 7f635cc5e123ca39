package com.ellano.gt;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.e.h;
import com.bumptech.glide.manager.p;
import com.bumptech.glide.q;
import com.bumptech.glide.r;

/**
 * Request manager that hands out GlideRequestBuilder instead of the superclass's builder type.
 */
public final class GlideRequestManager extends r {
    public GlideRequestManager(@NonNull com.bumptech.glide.c_2 glide, @NonNull com.bumptech.glide.manager.i lifecycle,
            @NonNull p treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> loadDrawable(@Nullable Drawable drawable) {
        return (GlideRequestBuilder) super.a(drawable);
    }

    @CheckResult
    @NonNull
    public final GlideRequestBuilder<Drawable> loadString(@Nullable String string) {
        return (GlideRequestBuilder) super.a(string);
    }

    @Override
    protected final void a(@NonNull h options) {
        // Options that are already GlideRequestOptions pass through unchanged; any other kind is
        // copied into a new GlideRequestOptions first, so the superclass only ever receives that
        // subclass.
        if (options instanceof GlideRequestOptions) {
            super.a(options);
        } else {
            super.a(new GlideRequestOptions().applyOptions(options));
        }
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@Nullable Drawable drawable) {
        return this.loadDrawable(drawable);
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@Nullable String string) {
        return this.loadString(string);
    }

    @Override
    @CheckResult
    @NonNull
    public final q a(@NonNull Class resourceClass) {
        // Every load path ends here, so each builder this manager creates is a
        // GlideRequestBuilder.
        return new GlideRequestBuilder<>(this.a, this, resourceClass, this.b);
    }
}
