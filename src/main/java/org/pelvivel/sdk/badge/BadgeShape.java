/*
 * Integer constants for the two background shapes that BadgeDrawable can draw.
 */
package org.pelvivel.sdk.badge;

public final class BadgeShape {
    public static final int ROUND_RECT = 1;
    public static final int CIRCLE = 2;
    private static final int[] VALUES = {ROUND_RECT, CIRCLE};

    protected BadgeShape() {
    }
}
