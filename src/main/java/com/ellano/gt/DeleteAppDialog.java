/*
 * Confirmation dialog for deleting an app download, tied to the AppDownloader whose record the
 * confirm listener reads. init gives the cancel button a listener that only dismisses and the
 * confirm button a listener that queues the cleanup and then dismisses.
 */
package com.ellano.gt;

import android.content.Context;

import org.pelvivel.sdk.dialog.BaseDialog;

public final class DeleteAppDialog extends BaseDialog {
    final AppDownloader owner;

    DeleteAppDialog(AppDownloader owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Static accessor so listeners in this package can reach the dialog's context field from
     * BaseDialog.
     */
    public static final Context contextOf(DeleteAppDialog dialog) {
        return dialog.context;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_delete_app;
    }

    @Override
    protected final void init() {
        this.findViewById(R.id.btn_cancel).setOnClickListener(new DeleteAppCancelListener(this));
        this.findViewById(R.id.btn_confirm).setOnClickListener(new DeleteAppConfirmListener(this));
    }
}
