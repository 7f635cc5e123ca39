/*
 * Collects a dialog's title, content, right-hand text and listener through chained setters, each
 * of which returns the same builder. build then hands the whole builder to a new ContainerDialog.
 * Each setter rejects a null argument through Kotlin's parameter check, and a value that was never
 * set reads back as null from its getter.
 */
package com.ellano.gt.weiget;

import kotlin.jvm.internal.Intrinsics;

public final class DialogBuilder {
    private String title;
    private String content;
    private String rightText;

    private DialogListener listener;

    public final DialogBuilder setListener(DialogListener listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
        return this;
    }

    public final DialogBuilder setTitle(String str) {
        Intrinsics.checkParameterIsNotNull(str, "title");
        this.title = str;
        return this;
    }

    public final String getTitle() {
        return title;
    }

    public final DialogBuilder setContent(String str) {
        Intrinsics.checkParameterIsNotNull(str, "content");
        this.content = str;
        return this;
    }

    public final String getContent() {
        return content;
    }

    public final DialogBuilder setRightText(String str) {
        Intrinsics.checkParameterIsNotNull(str, "right");
        this.rightText = str;
        return this;
    }

    public final String getRightText() {
        return rightText;
    }

    public final DialogListener getListener() {
        return listener;
    }

    /**
     * Each call makes a new dialog and passes it this builder instance itself, not a snapshot of
     * its fields.
     */
    public final ContainerDialog build() {
        return new ContainerDialog(this);
    }
}
