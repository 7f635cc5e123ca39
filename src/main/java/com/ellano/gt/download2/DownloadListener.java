package com.ellano.gt.download2;

import java.util.List;

/**
 * Callbacks for a download's beans changing state, its speed tick each second and bytes written.
 */
public interface DownloadListener {

    void onStatusChanged(List<DownloadBean> beans,
                    DownloadManager2 manager);

    void onPackageRefresh(String downloadId);

    void onProgressChanged(int increment,
                       DownloadBean bean,
                       boolean statusOrPercentChanged);

}
