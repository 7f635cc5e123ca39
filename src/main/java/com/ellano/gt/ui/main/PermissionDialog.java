/*
 * Supplies the layout and width of the dialog MainActivity shows when storage permissions reach
 * never-ask. init attaches an OpenSettingsClickListener, holding this dialog, to the OK button.
 * The content width is 300 dp, converted to pixels for the screen density.
 */
package com.ellano.gt.ui.main;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import com.ellano.gt.support.CommonUtils;
import com.ellano.gt.R;

import org.pelvivel.sdk.dialog.BaseDialog;

public final class PermissionDialog extends BaseDialog {

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_permission;
    }

    @Override
    protected final void init() {
        ((Button) this.findViewById(R.id.btn_ok)).setOnClickListener(new OpenSettingsClickListener(this));
    }

    @Override
    protected final int getContentWidth() {
        return CommonUtils.dpToPx(this.context, 300.0F);
    }

    final MainActivity activity;

    PermissionDialog(MainActivity activity, Context context, int themeResId) {
        super(context, R.style.theme_dialog_no_title2);
        this.activity = activity;
    }
}
