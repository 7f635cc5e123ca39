/*
 * Single-method callback that receives one value of type T.
 */
package org.pelvivel.sdk.callback;

public interface Consumer<T> {
    void accept(T t);
}
