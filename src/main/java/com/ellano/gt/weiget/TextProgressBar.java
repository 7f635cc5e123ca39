/*
 * Paints a white, centred text label over a standard progress bar. setText stores the string and
 * invalidates the view, so onDraw draws the text after the bar.
 */
package com.ellano.gt.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class TextProgressBar extends ProgressBar {

    private String text = "";
    private Paint paint;
    private Rect bounds;

    public TextProgressBar(Context context) {
        super(context);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(42);
        bounds = new Rect();
    }

    /**
     * Do not pass null here, because onDraw calls text.length() on the stored value.
     */
    public final void setText(String text) {
        this.text = text;
        invalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        bounds.setEmpty();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // Centring offsets each axis by the text's own bounds. With a width of 200 and bounds from
        // 0 to 80, centerX is 40, so x is 60. The bounds are measured around the baseline, so with
        // top -30, bottom 0 and a height of 100, centerY is -15 and the baseline y is 65.
        int x = getWidth() / 2 - bounds.centerX();
        int y = getHeight() / 2 - bounds.centerY();
        canvas.drawText(text, x, y, paint);
    }
}
