/*
 * Stand-in for the MagicIndicator library (not served by a registry): only the members the app
 * calls. A rounded line at the bottom under the current title, sliding to the next as the pager
 * scrolls: lineWidth wide in MODE_EXACTLY, else as wide as the title.
 */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LinePagerIndicator extends View implements IPagerIndicator {
    public static final int MODE_EXACTLY = 2;

    private int mode;
    private float lineHeight;
    /**
     * This starts at 0 here, while the library's default is 10dp, so MODE_EXACTLY without
     * setLineWidth draws a line of no width in this stub.
     */
    private float lineWidth;
    private float roundRadius;
    private List<Integer> colors = Collections.emptyList();
    private List<Rect> positions = Collections.emptyList();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF line = new RectF();

    public LinePagerIndicator(Context context) {
        super(context);
        lineHeight = 3 * context.getResources().getDisplayMetrics().density;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setLineHeight(float lineHeight) {
        this.lineHeight = lineHeight;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setRoundRadius(float roundRadius) {
        this.roundRadius = roundRadius;
    }

    public void setColors(Integer... colors) {
        this.colors = Arrays.asList(colors);
    }

    @Override
    public void onPositionDataProvide(List<Rect> positions) {
        this.positions = positions;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset) {
        if (positions.isEmpty()) return;
        Rect from = positions.get(Math.min(position, positions.size() - 1));
        Rect to = positions.get(Math.min(position + 1, positions.size() - 1));
        float left = left(from) + (left(to) - left(from)) * positionOffset;
        float right = right(from) + (right(to) - right(from)) * positionOffset;
        line.set(left, getHeight() - lineHeight, right, getHeight());
        // The library blends the colours of this page and the next one while scrolling; this stub
        // switches colour at the page index.
        if (!colors.isEmpty()) paint.setColor(colors.get(position % colors.size()));
        invalidate();
    }

    private float left(Rect title) {
        return mode == MODE_EXACTLY ? title.centerX() - lineWidth / 2 : title.left;
    }

    private float right(Rect title) {
        return mode == MODE_EXACTLY ? title.centerX() + lineWidth / 2 : title.right;
    }

    /** Takes the height it is given, else just the line's, so it never stretches the strip. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), MeasureSpec.getMode(heightMeasureSpec)
                == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec) : (int) lineHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRoundRect(line, roundRadius, roundRadius, paint);
    }
}
