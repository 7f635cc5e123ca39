/*
 * Abstract BaseRecyclerAdapter subclass that adds no members of its own.
 */
package org.pelvivel.sdk.adapter;

public abstract class BaseMultiRecyclerAdapter<T>
    extends BaseRecyclerAdapter<T> {
}
