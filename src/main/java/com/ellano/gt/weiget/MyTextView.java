/*
 * Draws a TextView's text itself, line by line from its Layout, stretching each line except the
 * last, and those ending in a newline, to the full view width. Instead of calling super.onDraw, it
 * places each character with an even gap added after it. A leading pair of ASCII spaces or of
 * ideographic spaces is drawn unstretched first.
 */
package com.ellano.gt.weiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextView extends TextView {
    private int viewWidth;
    private int lineY;

    public MyTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        TextPaint paint = getPaint();
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth();
        String text = getText().toString();
        lineY = 0;
        // The first baseline sits one text size below the top; padding and gravity are not
        // applied.
        lineY += getTextSize();
        Layout layout = getLayout();
        if (layout == null) return;
        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Line step is the font's ascent-to-descent height, scaled by the spacing multiplier plus
        // the extra spacing, so it matches the layout's spacing settings.
        textHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        for (int i = 0; i < layout.getLineCount(); i++) {
            int lineStart = layout.getLineStart(i);
            int lineEnd = layout.getLineEnd(i);
            float width = StaticLayout.getDesiredWidth(text, lineStart, lineEnd, getPaint());
            String line = text.substring(lineStart, lineEnd);
            // Justify every line but the last one, unless it ends a paragraph
            if (i < layout.getLineCount() - 1 && line != null && line.length() != 0 && line.charAt(line.length() - 1) != '\n') {
                float x = 0;
                boolean skip = false;
                // Two leading ASCII spaces, in lines longer than 3 characters, are drawn at
                // natural width and left out of the spreading.
                if (line.length() > 3 && line.charAt(0) == ' ' && line.charAt(1) == ' ') {
                    String blank = "  ";
                    canvas.drawText(blank, x, lineY, getPaint());
                    x += StaticLayout.getDesiredWidth(blank, getPaint());
                    line = line.substring(2);
                }
                // The gap count is the character count minus one, taken after removing ASCII
                // spaces but before removing ideographic ones.
                int d = line.length() - 1;
                if (line.length() > 2 && line.charAt(0) == '　' && line.charAt(1) == '　') {
                    String blank = line.substring(0, 2);
                    float d_space = StaticLayout.getDesiredWidth(blank, getPaint());
                    canvas.drawText(blank, x, lineY, getPaint());
                    x += d_space;
                    skip = true;
                }
                if (skip) line = line.substring(2);
                // Spare width is shared between the gaps, e.g. a 300px view, a 280px line and 11
                // characters give d=10 and 2px added after each character.
                float p = (viewWidth - width) / d;
                for (int k = 0; k < line.length(); k++) {
                    String c = String.valueOf(line.charAt(k));
                    float cw = StaticLayout.getDesiredWidth(c, getPaint());
                    canvas.drawText(c, x, lineY, getPaint());
                    x += cw + p;
                }
            } else {
                // Last lines and lines ending in a newline are drawn at natural width from the
                // left edge.
                canvas.drawText(line, 0, lineY, paint);
            }
            lineY += textHeight;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
