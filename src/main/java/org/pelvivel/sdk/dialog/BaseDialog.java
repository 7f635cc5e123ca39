/*
 * Base dialog whose onCreate sets the content, sizes and centers the window, makes the dialog
 * cancelable by back press and outside touch, and then calls init. Subclasses override the hooks.
 * Because init runs last, the content view and window attributes are already in place when it
 * runs.
 */
package org.pelvivel.sdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public abstract class BaseDialog extends Dialog {
    protected Context context;

    public BaseDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected int getLayoutId() {
        return -1;
    }

    protected void init() {

    }

    // Screen width minus a 20px margin on each side
    protected int getContentWidth() {
        // On a 1080-pixel-wide display, this gives 1040.
        return getWindow().getWindowManager().getDefaultDisplay().getWidth() - 20 - 20;
    }

    protected View getContentView() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // -1 means no layout resource, so the view from getContentView is used instead.
        if (getLayoutId() != -1) {
            setContentView(getLayoutId());
        } else {
            setContentView(getContentView());
        }
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = getContentWidth();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        getWindow().setAttributes(params);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        init();
    }
}
