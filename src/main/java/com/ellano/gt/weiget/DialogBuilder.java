package com.ellano.gt.weiget;

import b.d.b.h;

public final class DialogBuilder {
    /**
     * Each field stays null until its setter runs; the getters return it as it is.
     */
    private String title;
    private String content;
    private String rightText;

    private DialogListener listener;

    /**
     * Every setter returns this, so calls can be chained before build().
     */
    public final DialogBuilder setListener(DialogListener listener) {
        h.b(listener, "listener");
        this.listener = listener;
        return this;
    }

    public final DialogBuilder setTitle(String str) {
        h.b(str, "title");
        this.title = str;
        return this;
    }

    public final String getTitle() {
        return title;
    }

    public final DialogBuilder setContent(String str) {
        h.b(str, "content");
        this.content = str;
        return this;
    }

    public final String getContent() {
        return content;
    }

    public final DialogBuilder setRightText(String str) {
        h.b(str, "right");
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
     * Each call creates a new ContainerDialog from this same builder instance.
     */
    public final ContainerDialog build() {
        return new ContainerDialog(this);
    }
}
