/*
 * build scans the text for each link. It copies the plain text before the link, appends only the
 * label and covers it with a ClickableSpan, then copies the remaining tail. The span reads color
 * and the listener from the builder when it draws or is tapped, so setting them after build still
 * takes effect.
 */
package com.ellano.gt.support;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Turns each "[label](key)" in a text into a tappable label in the given colour; a tap hands the
 * key to the link click listener.
 */
public final class LinkTextBuilder {

    /**
     * Labels cannot contain ']' and keys cannot contain ')', while an empty label or key still
     * matches. For example, "Read [terms](agreement)." becomes "Read terms." with "terms" tappable
     * and the key "agreement".
     */
    private static final Pattern LINK = Pattern.compile("\\[([^\\]]*)\\]\\(([^)]*)\\)");

    private final String text;

    /**
     * Stays 0 until setColor is called, and an ARGB value of 0 draws the label fully transparent.
     */
    private int color;

    private Function1<? super String, Unit> linkClickListener;

    public LinkTextBuilder(String text) {
        this.text = text;
    }

    public LinkTextBuilder setColor(int color) {
        this.color = color;
        return this;
    }

    public LinkTextBuilder setLinkClickListener(Function1<? super String, Unit> listener) {
        this.linkClickListener = listener;
        return this;
    }

    public CharSequence build() {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = LINK.matcher(text);
        int last = 0;
        while (matcher.find()) {
            builder.append(text, last, matcher.start());
            int start = builder.length();
            builder.append(matcher.group(1));
            final String key = matcher.group(2);
            builder.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    if (linkClickListener != null) {
                        linkClickListener.invoke(key);
                    }
                }

                @Override
                public void updateDrawState(TextPaint paint) {
                    paint.setColor(color);
                }
            }, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            last = matcher.end();
        }
        builder.append(text, last, text.length());
        return builder;
    }
}
