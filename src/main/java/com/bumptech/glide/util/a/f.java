package com.bumptech.glide.util.a;

import androidx.annotation.NonNull;

/**
 * Tracks whether a pooled object has been released, so that use after release can be detected.
 */
public abstract class f {
    private f() {
    }

    // Used by the implementation in this package.
    f(byte b) {
        this();
    }

    @NonNull
    public static f a() {
        return new g();
    }

    /**
     * Sets whether or not the object is recycled (or released).
     *
     * <p>If the object is released, a subsequent call to {@link #b()} will cause the
     * exception to be thrown.
     */
    abstract void a(boolean isRecycled);


    /**
     * Throws a {@link IllegalStateException} if the object has been marked as released and not
     * since been marked as in use.
     */
    public abstract void b();
}
