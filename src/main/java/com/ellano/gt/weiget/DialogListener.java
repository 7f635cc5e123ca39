/*
 * Callback that receives a DialogFragment through its single onDialog method.
 */
package com.ellano.gt.weiget;

import androidx.fragment.app.DialogFragment;

public interface DialogListener {
    public void onDialog(DialogFragment dialog);
}
