/*
 * Resolves resource ids at run time from a resource name and a type, always within the app's own
 * package, and turns those ids into strings, drawables and inflated views. Every lookup goes
 * through getIdentifier, so a name that doesn't exist yields id 0 rather than an error at that
 * point.
 */
package org.pelvivel.sdk.tools;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.content.ContextCompat;

/**
 * Looks up the app's resources by name (the name of the resource entry, without its type).
 */
public final class DrawableUtils {

    /**
     * Resources.getIdentifier returns 0 for an unknown name, and the typed getters hand that 0
     * straight back to their callers.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getDrawableId(Context context, String name) {
        return getIdentifier(context, name, "drawable");
    }

    public static int getAnimId(Context context, String name) {
        return getIdentifier(context, name, "anim");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static String getString(Context context, String name) {
        // With an unknown name the id is 0, and Context.getString then throws
        // Resources.NotFoundException.
        return context.getString(getIdentifier(context, name, "string"));
    }

    public static Drawable getDrawable(Context context, int id) {
        return ContextCompat.getDrawable(context, id);
    }

    public static Drawable getDrawable(Context context, String name) {
        return getDrawable(context, getDrawableId(context, name));
    }

    public static View inflateLayout(Context context, String name) {
        // Because the parent is null, the inflated root is attached to nothing and gets no layout
        // params from its XML attributes.
        return LayoutInflater.from(context).inflate(getLayoutId(context, name), null);
    }
}
