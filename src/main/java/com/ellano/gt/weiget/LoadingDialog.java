/*
 * Shows a fixed-size progress indicator with an optional message. The constructor inflates the
 * layout and finds its views, background and bar colour by resource name through DrawableUtils.
 * onCreate then sizes the window and the content to the 82 dp values and installs the inflated
 * view. showWithTitle shows the dialog and then writes the message into the title view. Exceptions
 * in each of these stages are caught and dropped, so the dialog can appear without some of these
 * settings.
 */
package com.ellano.gt.weiget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellano.gt.support.CommonUtils;

import org.pelvivel.sdk.tools.DrawableUtils;

public final class LoadingDialog extends Dialog {


    private View contentView;

    private TextView titleView;
    private int height;
    private int width;
    private boolean isAttached = false;

    public LoadingDialog(Context context) {
        // The theme is resolved by name at runtime, not through generated resource constants.
        super(context, DrawableUtils.getStyleId(context, "theme_dialog_no_title2"));
        // Both 82 values go through dpToPx with the context in onCreate, and the results set the
        // window and content size.
        height = 82;
        width = 82;

        // If inflation or a lookup throws, the rest of this block is skipped and contentView or
        // titleView can remain null; showWithTitle checks titleView before using it.
        try {
            contentView = LayoutInflater.from(context)
                    .inflate(DrawableUtils.getLayoutId(context, "add_game_load_progress"), null, false);
            titleView = (TextView) contentView.findViewById(DrawableUtils.getId(context, "title"));

            // Taps outside the window leave the dialog open.
            setCanceledOnTouchOutside(false);
            Drawable d = context.getResources().getDrawable(
                    DrawableUtils.getDrawableId(context, "shape_add_game_progress"));
            getWindow().setBackgroundDrawable(d);
            ProgressWheel progressWheel = (ProgressWheel) contentView.findViewById(DrawableUtils.getId(context, "progress"));
            if (context == null) {
                throw new IllegalArgumentException("Context is null!");
            }
            progressWheel.setBarColor(context.getResources().getColor(DrawableUtils.getColorId(context, "colorPrimary")));
        } catch (Exception ignored) {
        }
    }

    public final void showWithTitle(String content) {
        try {
            // show() runs first, and on the first show it triggers onCreate, which attaches
            // contentView before the text is set.
            show();
            new StringBuilder("-----title: ").append(titleView).append("-----content: ").append(content);
            if (titleView != null) titleView.setText(content);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        isAttached = true;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Context context = getContext();
            // Consume the back key so the dialog cannot be dismissed with it
            setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
            // The same pixel sizes go into both the window attributes and the content view's
            // layout params, so the window and its content get equal dimensions.
            int width = CommonUtils.dpToPx(context, this.width);
            int height = CommonUtils.dpToPx(context, this.height);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.width = width;
            params.height = height;
            LinearLayout.LayoutParams layoutLayoutParams = new LinearLayout.LayoutParams(width, height);
            setContentView(contentView, layoutLayoutParams);
        } catch (Exception ignored) {
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        isAttached = false;
    }
}
