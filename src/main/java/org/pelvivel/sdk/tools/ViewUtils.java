/*
 * Finds a descendant view by its id's name, resolving the id through DrawableUtils.getId in the
 * view's context.
 */
package org.pelvivel.sdk.tools;

import android.view.View;

public final class ViewUtils {

    /**
     * Finds a child of the given view by the name of its id.
     */
    public static View findViewByName(String name, View view) {
        return view.findViewById(DrawableUtils.getId(view.getContext(), name));
    }
}
