package com.ellano.gt.download2;

import java.util.List;

/**
 * Callbacks for beans being queued, removed by id, or changing state.
 */
public interface DownloadListener {

    void onStatusChanged(List<DownloadBean> beans,
                    DownloadManager2 manager);

    void onPackageRefresh(String downloadId);

    void onProgressChanged(int newState,
                       DownloadBean bean,
                       boolean cleared);

}
