/*
 * Collects badge settings through chained setters and passes itself to a new BadgeDrawable in
 * build. The drawable reads these package-visible fields directly at each draw, so setter calls
 * made after build change badges that are already built. With the defaults, the badge is a 30 by
 * 30 white circle with a black "T" of size 18.
 */
package org.pelvivel.sdk.badge;

import android.content.Context;
import android.graphics.Color;

public class BadgeBuilder {
    int bgColor = Color.WHITE;
    int textColor = Color.BLACK;
    int textSize = 18;
    int width = 30;
    int height = 30;
    int radius = 10;
    String text = "T";
    private int shape = BadgeShape.CIRCLE;

    public final BadgeDrawable build(Context context) {
        return new BadgeDrawable(context, this);
    }


    public final BadgeBuilder setBgColor(int bgColor) {
        this.bgColor = bgColor;
        return this;
    }

    public final BadgeBuilder setText(String text) {
        this.text = text;
        return this;
    }

    /**
     * The argument is ignored, and the text color is always set to white.
     */
    public final BadgeBuilder setTextColorWhite(int textColor) {
        this.textColor = Color.WHITE;
        return this;
    }

    /**
     * Expects a BadgeShape constant, and BadgeDrawable checks it against those two values. With
     * any other value, no background is drawn and only the text appears.
     */
    public final BadgeBuilder setShape(int shape) {
        this.shape = shape;
        return this;
    }

    public final BadgeBuilder setRadius(int radius) {
        this.radius = radius;
        return this;
    }

    public final BadgeBuilder setTextSize(int textSize) {
        this.textSize = textSize;
        return this;
    }

    public final BadgeBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public final BadgeBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public final int getShape() {
        return shape;
    }
}
