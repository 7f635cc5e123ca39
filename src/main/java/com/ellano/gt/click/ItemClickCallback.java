/*
 * Callback that receives the position number of a clicked item or view.
 */
package com.ellano.gt.click;

public interface ItemClickCallback {

    void onItemClick(int position);
}
