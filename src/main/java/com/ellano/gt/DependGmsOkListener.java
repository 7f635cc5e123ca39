/*
 * Click handler for the Google Play notice's OK button; clicking it only dismisses the dialog it
 * was built with.
 */
package com.ellano.gt;

import android.view.View;

final class DependGmsOkListener implements View.OnClickListener {
    private DependGmsDialog dialog;

    DependGmsOkListener(DependGmsDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
    }
}
