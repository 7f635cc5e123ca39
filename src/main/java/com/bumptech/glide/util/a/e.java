package com.bumptech.glide.util.a;

import androidx.annotation.NonNull;

/**
 * Resets the state of an object before it is put back into its pool.
 */
public interface e<T> {
    /**
     * Reset the object's state before it is released to the pool.
     *
     * @param object The instance to reset.
     */
    void a(@NonNull T object);
}
