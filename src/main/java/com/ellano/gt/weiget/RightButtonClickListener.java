/*
 * Handles the dialog's right button: with no listener in the builder it dismisses the dialog,
 * allowing state loss; otherwise it passes the dialog to the listener and leaves dismissing to it.
 */
package com.ellano.gt.weiget;

import android.view.View;

final class RightButtonClickListener implements View.OnClickListener {

    private ContainerDialog dialog;

    RightButtonClickListener(ContainerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.getBuilder().getListener() == null)
            dialog.dismissAllowingStateLoss();
        else {
            DialogListener listener = dialog.getBuilder().getListener();
            if (listener != null)
                listener.onDialog(dialog);
        }
    }
}
