/*
 * Turns download network-state events from the bus into feedback on screen. A failure closes the
 * loading dialog and toasts its message. Success closes the dialog and may show a one-time tip. A
 * loading state opens the dialog with a wait title if it is not already showing.
 */
package com.ellano.gt.ui.detail;

import android.widget.Toast;

import com.ellano.gt.db.entity.AppInfo;
import com.ellano.gt.http.FailedState;
import com.ellano.gt.http.LoadingState;
import com.ellano.gt.http.ResultState;
import com.ellano.gt.http.SuccessState;
import com.ellano.gt.weiget.LoadingDialog;

import org.pelvivel.sdk.tools.DrawableUtils;
import org.pelvivel.sdk.tools.SharedPrefs;

import java.util.Objects;

final class NetworkStateObserver<T> implements androidx.lifecycle.Observer<com.ellano.gt.model.NetworkStateData<?>> {
    private com.ellano.gt.ui.detail.AppDetailActivity activity;
    
    @java.lang.Override
    public final void onChanged(com.ellano.gt.model.NetworkStateData<?> data) {
        activity.getClass().getSimpleName();
        ResultState networkState = data.getNetworkState();
        // States are matched by equals against newly built instances, so which branch runs depends
        // on how the state classes define equality.
        if (Objects.equals(networkState, new FailedState(null, 1))) {
            AppDetailActivity.getLoadingDialog(activity).dismiss();
            Toast.makeText(activity.mContext, data.getNetworkState().getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (Objects.equals(networkState, new SuccessState())) {
            AppDetailActivity.getLoadingDialog(activity).dismiss();
            Object payload = data.getData();
            // unless it is an update, point the user to the download manager once
            if ((payload == null || !(payload instanceof AppInfo) || !((AppInfo) payload).isUpdate())
                    && !SharedPrefs.open(activity.mContext, "sp_global_config")
                    .getBoolean("sp_key_guide_to_download_manager", false)) {
                Toast.makeText(activity.mContext, DrawableUtils.getString(activity.mContext, "guide_to_download_manager_tips"), Toast.LENGTH_SHORT)
                        .show();
                SharedPrefs.open(activity.mContext, "sp_global_config").putBoolean("sp_key_guide_to_download_manager", true);
                return;
            }
        } else if (Objects.equals(networkState, new LoadingState(null, 1)) && !AppDetailActivity.getLoadingDialog(activity).isShowing()) {
            LoadingDialog dialog = AppDetailActivity.getLoadingDialog(activity);
            dialog.showWithTitle("wait..");
        }
    }
    
    NetworkStateObserver(com.ellano.gt.ui.detail.AppDetailActivity activity) {
        super();
        this.activity = activity;
    }
}
