/*
 * Lookup table from each DownloadStatus constant's ordinal to a case number from 1 to 10, filled
 * once when the class loads.
 */
package com.ellano.gt;

import com.ellano.gt.download2.DownloadStatus;

// Switch indices for the download states.
public final class DownloadStateMapping {
    /**
     * Array length follows DownloadStatus.values(), so new constants never overflow it.
     */
    public static final int[] $SwitchMap$com$ellano$gt$download2$DownloadState =
            new int[DownloadStatus.values().length];

    static {
        // Slots are chosen by ordinal(), so reordering the enum keeps each entry on the right
        // constant. A status not listed here would keep the default value 0. For example, if DOING
        // had ordinal 1, slot 1 would hold 2.
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.IDLE.ordinal()] = 1;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.DOING.ordinal()] = 2;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.WAIT.ordinal()] = 3;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.INSTALLED.ordinal()] = 4;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.PAUSED.ordinal()] = 5;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.CHECKING.ordinal()] = 6;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.CHECKING_FAILED.ordinal()] = 7;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.INSTALLING.ordinal()] = 8;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.DONE.ordinal()] = 9;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadStatus.RETRY.ordinal()] = 10;
    }
}
