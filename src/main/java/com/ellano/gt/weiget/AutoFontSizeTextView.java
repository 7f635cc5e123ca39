/*
 * Picks a text size for a TextView so its text fits the available width, preferring fewer lines
 * and then the largest size between fixed bounds. After each layout pass and each text change,
 * autoSizeText compares text, size and width with the last measurement. If any of them differ,
 * findLargestTextSize measures the text with StaticLayouts built from a copy of the paint at
 * falling sizes. Any new size is set on the paint and followed by a layout request. Non-public
 * TextView getters are called by reflection, with the Method lookups kept in a static cache shared
 * by all instances.
 */
package com.ellano.gt.weiget;

import android.content.Context;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextDirectionHeuristics;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import com.ellano.gt.support.CommonUtils;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.Triple;

/**
 * 优化点：文本更新后，如果新旧文本、尺寸完全相同且文本内容最新尺寸与之前记录相同，当前TextView采用之前计算的最佳尺寸
 */
public class AutoFontSizeTextView extends TextView {

    /**
     * Scratch paint reused for every trial layout, so measuring never changes the paint the view
     * draws with.
     */
    private final TextPaint paintCopy;

    private float maxTextSize;
    private float minTextSize;
    private float stepGranularity;

    /**
     * 最近一次测量结果
     * first:text
     * second:textSize
     * three:availableWidth
     */
    private Triple<String, Float, Integer> lastMeasurement;

    /**
     * 满足条件后无需每次onLayout都打印一次日志，而是仅仅打印后面的日志数量
     */
    private int logCountdown;

    private static final ConcurrentHashMap<String, Method> methodCache = new ConcurrentHashMap<>();

    public AutoFontSizeTextView(Context context) {
        this(context, null);
    }

    public AutoFontSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFontSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Disable the more line.
        setHorizontallyScrolling(false);

        // Bounds fixed here in pixels: trial sizes start at 14sp and drop by 1sp each step until
        // they pass 12sp.
        maxTextSize = CommonUtils.spToPx(14);
        minTextSize = CommonUtils.spToPx(12);
        stepGranularity = CommonUtils.spToPx(1);

        this.paintCopy = new TextPaint();

        logCountdown = 10;
    }

    /**
     * Outer loop raises the allowed line count from 1, and the inner loop lowers the size from
     * maxTextSize. The first pair whose layout fits wins. With 14sp, 12sp and 1sp equal to 42px,
     * 36px and 3px, each round tries 42, 39 and 36. A round with no fit ends at 33, which is the
     * value returned if no round within maxLines fits.
     */
    private float findLargestTextSize(float availableWidth) {
        // getMaxLines exists from API 16. A result of -1 is treated like older platforms: no line
        // cap.
        int maxLines = Build.VERSION.SDK_INT >= 16 && getMaxLines() != -1 ? getMaxLines() : Integer.MAX_VALUE;
        float textSize = maxTextSize;
        for (int lines = 1; lines <= maxLines; lines++) {
            textSize = maxTextSize;
            boolean satisfy = false;
            while (textSize >= minTextSize) {
                CharSequence text = getText();
                if (text == null) text = "";
                TransformationMethod method = this.getTransformationMethod();
                CharSequence forMeasure = null;
                if (method != null) {
                    forMeasure = method.getTransformation(text, this);
                }
                if(forMeasure != null)text = forMeasure;
                TextPaint paint = paintCopy;
                // reset before set so that nothing from the previous trial, such as its size,
                // carries into this one.
                paint.reset();
                paint.set(getPaint());
                paint.setTextSize(textSize);
                // getLayoutAlignment is not public, so it is called by reflection; ALIGN_NORMAL is
                // used if the call fails.
                Layout.Alignment layoutAlignment = invokeTextViewMethod(this, "getLayoutAlignment", Layout.Alignment.ALIGN_NORMAL);
                StaticLayout layout;
                if (Build.VERSION.SDK_INT >= 23) {
                    int availableWidthInt = Math.round(availableWidth);
                    TextDirectionHeuristic defaultTextDirectionHeuristic = TextDirectionHeuristics.FIRSTSTRONG_LTR;
                    TextDirectionHeuristic textDirectionHeuristic = invokeTextViewMethod(this, "getTextDirectionHeuristic", defaultTextDirectionHeuristic);
                    // The layout gets no line cap, so getLineCount reports every line the text
                    // needs at this size, and the fit test below can compare it with the allowed
                    // count.
                    StaticLayout.Builder layoutBuilder = StaticLayout.Builder.obtain(text, 0, text.length(), paintCopy, availableWidthInt)
                            .setAlignment(layoutAlignment)
                            .setLineSpacing(this.getLineSpacingExtra(), this.getLineSpacingMultiplier())
                            .setIncludePad(this.getIncludeFontPadding())
                            .setBreakStrategy(getBreakStrategy())
                            .setHyphenationFrequency(getHyphenationFrequency())
                            .setMaxLines(Integer.MAX_VALUE);
                    layout = layoutBuilder.setTextDirection(textDirectionHeuristic).build();
                } else {
                    int availableWidthInt = Math.round(availableWidth);
                    float lineSpacingMultiplier;
                    float lineSpacingExtra;
                    boolean includePad;
                    if (Build.VERSION.SDK_INT >= 16) {
                        lineSpacingMultiplier = this.getLineSpacingMultiplier();
                        lineSpacingExtra = this.getLineSpacingExtra();
                        includePad = this.getIncludeFontPadding();
                    } else {
                        // Before API 16 these getters are called by reflection, with TextView's
                        // usual defaults (1.0, 0 and true) as fallbacks.
                        Float _lineSpacingMultiplier = invokeTextViewMethod(this, "getLineSpacingMultiplier", 1.0F);
                        lineSpacingMultiplier = _lineSpacingMultiplier;
                        Float _lineSpacingExtra = invokeTextViewMethod(this, "getLineSpacingExtra", 0.0F);
                        lineSpacingExtra = _lineSpacingExtra;
                        Boolean _includePad = invokeTextViewMethod(this, "getIncludeFontPadding", true);
                        includePad = _includePad;
                    }
                    //noinspection ConstantConditions
                    layout = new StaticLayout(text, paintCopy, availableWidthInt, layoutAlignment, lineSpacingMultiplier, lineSpacingExtra, includePad);
                }
                // Fits when the text needs no more than `lines` lines and the last line ends at
                // the end of the text. For example, a 3-line result fails for lines=2 at every
                // size, so the next round retries the same sizes with lines=3.
                satisfy = layout.getLineCount() <= lines && layout.getLineEnd(layout.getLineCount() - 1) == text.length();
                if (satisfy) break;
                textSize = textSize - stepGranularity;
            }
            if (satisfy) {
                Log.d("AutoFontSizeTextView", "findLargestTextSizeWhichFits: lines=" + lines + ",textSize=" + textSize + ",text=" + getText());
                break;
            }
        }
        return textSize;
    }

    /**
     * Returns the getter's result, or defaultValue on any failure, including a null Method from
     * getTextViewMethod, whose invoke call throws and is caught here.
     */
    @SuppressWarnings("unchecked")
    private <T> T invokeTextViewMethod(Object target, String name, T defaultValue) {
        try {
            Method method = getTextViewMethod(name);
            defaultValue = (T) method.invoke(target);
        } catch (Exception e) {
            Log.w("AutoFontSizeTextView", "Failed to invoke TextView#" + name + "() method", e);
        }
        return defaultValue;
    }

    /**
     * Only the no-argument overload is looked up: the parameter types are cut to an empty array,
     * and the cache key is the name alone. getDeclaredMethod searches TextView itself. A failed
     * lookup is logged, returns null and is not cached, so it is retried on the next call.
     */
    private static Method getTextViewMethod(String methodName, Class<?>... parameterTypes) {
        try {
            Method method = methodCache.get(methodName);
            if (method == null) {
                method = TextView.class.getDeclaredMethod(methodName, Arrays.copyOf(parameterTypes, 0));
                if (method != null) {
                    method.setAccessible(true);
                    methodCache.put(methodName, method);
                }
            }
            return method;
        } catch (Exception e) {
            Log.e("AutoFontSizeTextView", "Failed to retrieve TextView#" + methodName + "() method", e);
            return null;
        }
    }

    /**
     * Empty text and a view not yet measured only log and return, so nothing is computed before
     * the first measure.
     */
    private void autoSizeText() {
        CharSequence text = getText();
        if (TextUtils.isEmpty(text)) {
            Log.e("AutoFontSizeTextView", "autoSizeText: text is empty");
        } else if (getMeasuredWidth() <= 0 || getMeasuredHeight() <= 0) {
            Log.e("AutoFontSizeTextView", "autoSizeText: measuredWidth = " + getMeasuredWidth() + ",measuredHeight=" + getMeasuredHeight() + ",text=" + text);
        } else {
            // The total paddings include compound drawables, e.g. a measured width of 300 with 20
            // on each side leaves 260 for text. Height is only checked for being positive.
            int availableWidth = (getMeasuredWidth() - getTotalPaddingLeft()) - getTotalPaddingRight();
            int availableHeight = (getMeasuredHeight() - getCompoundPaddingBottom()) - getCompoundPaddingTop();
            if (availableWidth <= 0 || availableHeight <= 0) {
                Log.e("AutoFontSizeTextView", "autoSizeText: availableWidth = " + availableWidth + ",availableHeight=" + availableHeight + ",text=" + text);
            } else {
                // Skips measuring when text, current size and width all equal the last record. A
                // missing record or missing size compares as 0, which makes the size test fail.
                if (text.equals(this.lastMeasurement == null ? null : this.lastMeasurement.getFirst()))
                    if ((this.lastMeasurement == null || this.lastMeasurement.getSecond() == null ? 0F : this.lastMeasurement.getSecond()) == getTextSize())
                        if (this.lastMeasurement != null && this.lastMeasurement.getThird() == availableWidth) {
                            if (logCountdown > 0) {
                                Log.e("AutoFontSizeTextView", "autoSizeText: textSize already satisfy,printSatisfyLogCount=" + logCountdown + ",pre=" + this.lastMeasurement);
                                logCountdown--;
                            }
                            return;
                        }
                // A real measurement restarts the log allowance of 10 lines for later cache hits.
                logCountdown = 10;
                float textSize = findLargestTextSize(availableWidth);
                // Stores the size that was in effect before any change below. After a resize, the
                // next pass sees a different getTextSize and measures once more. Only a
                // measurement that leaves the size unchanged lets later passes hit the cache.
                lastMeasurement = new Triple<>(text.toString(), getPaint().getTextSize(), availableWidth);
                if (textSize != getTextSize()) {
                    getPaint().setTextSize(CommonUtils.dpToPx(textSize));
                    if (getLayout() != null) {
                        boolean nullLayouts = false;
                        try {
                            // Clears TextView's cached layouts by reflection so the next draw
                            // rebuilds them with the new paint size; failures are ignored.
                            Method method = getTextViewMethod("nullLayouts");
                            if (method != null) method.invoke(this);
                        } catch (Exception ignored) {

                        }
                        // Outside a layout pass requestLayout schedules a new one. While a pass
                        // runs (API 18 and later), forceLayout only marks the view for the next
                        // pass.
                        if (Build.VERSION.SDK_INT >= 18 ? !isInLayout() : !nullLayouts) {
                            requestLayout();
                        } else {
                            forceLayout();
                        }
                        invalidate();
                    }
                }
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after super.onLayout, so the measured size used for the available width is current.
        autoSizeText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int before, int after) {
        super.onTextChanged(text, start, before, after);
        // A text change before the first measure logs and returns without sizing.
        autoSizeText();
    }
}
