package com.bumptech.glide.util.a;

import androidx.annotation.NonNull;

/**
 * A pooled object that can tell through an {@link f} whether it has already been released.
 */
public interface d {
    /**
     * Returns an {@link f} that tracks whether the pooled object has been released.
     */
    @NonNull
    f a_();
}
