/*
 * Draws a badge from a BadgeBuilder's current settings. It first fills a circle or rounded
 * rectangle in the background color, then centers the text in the width-by-height box. The builder
 * is kept by reference and read on every draw. Alpha and the color filter apply only to the
 * background paint, because the text paint is created fresh in each draw.
 */
package org.pelvivel.sdk.badge;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;

public final class BadgeDrawable extends Drawable {
    private final Paint paint;
    private Context context;
    private BadgeBuilder builder;

    BadgeDrawable(Context context, BadgeBuilder builder) {
        this.context = context;
        this.builder = builder;
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public final void draw(Canvas canvas) {
        // The box starts at the canvas origin and takes the builder's size, not getBounds().
        RectF rect = new RectF(0, 0, builder.width, builder.height);
        paint.setColor(builder.bgColor);
        paint.setStyle(Paint.Style.FILL);
        // The circle uses integer halves of the width, and its radius comes from the width alone.
        // For 30 by 30, the center is (15,15) and the radius is 15. For 31 wide, the radius is
        // also 15.
        if (builder.getShape() == BadgeShape.CIRCLE)
            canvas.drawCircle(builder.width / 2, builder.height / 2, builder.width / 2, paint);
        else if (builder.getShape() == BadgeShape.ROUND_RECT)
            canvas.drawRoundRect(rect, builder.radius, builder.radius, paint);
        TextPaint mPaint = new TextPaint();
        mPaint.setTextSize(builder.textSize);
        mPaint.setColor(builder.textColor);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);
        Paint.FontMetrics fontMetrics = mPaint.getFontMetrics();
        float top = fontMetrics.top;//为基线到字体上边框的距离
        float bottom = fontMetrics.bottom;//为基线到字体下边框的距离
        // top is negative and bottom is positive. For example, with top -20, bottom 5 and centerY
        // 15, the result is 15 + 10 - 2.5 = 22.5, which is truncated to 22.
        int baseLineY = (int) (rect.centerY() - top / 2 - bottom / 2);//基线中间点的y轴计算公式
        canvas.drawText(builder.text, rect.centerX(), baseLineY, mPaint);
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public final int getOpacity() {
        return PixelFormat.TRANSLUCENT;//半透明
    }


}
