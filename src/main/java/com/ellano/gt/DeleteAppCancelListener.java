/*
 * Click handler for the delete dialog's cancel button that closes the dialog it was built with and
 * leaves the download alone.
 */
package com.ellano.gt;

import android.view.View;

final class DeleteAppCancelListener implements View.OnClickListener {
    private DeleteAppDialog owner;

    DeleteAppCancelListener(DeleteAppDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.dismiss();
    }
}
