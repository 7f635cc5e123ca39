package com.ellano.gt.download2;

import java.util.List;

/**
 * Callbacks for beans being queued, removed by id, or changing state.
 */
public interface DownloadListener {

    void onEnqueued(List<DownloadBean> beans,
                    DownloadManager2 manager);

    void onRemoved(String downloadId);

    void onBeanUpdated(int newState,
                       DownloadBean bean,
                       boolean cleared);

}
