package com.ellano.gt;

import com.ellano.gt.download2.DownloadState;

// Switch indices for the download states.
public final class DownloadStateMapping {
    /**
     * Array length follows DownloadState.values(), so new constants never overflow it.
     */
    public static final int[] $SwitchMap$com$ellano$gt$download2$DownloadState =
            new int[DownloadState.values().length];

    static {
        // Values run from 1 to 10 by ordinal; any constant left out keeps Java's default 0, so a
        // switch over this map sends it to default.
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.IDLE.ordinal()] = 1;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.DOING.ordinal()] = 2;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.WAIT.ordinal()] = 3;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.INSTALLED.ordinal()] = 4;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.PAUSED.ordinal()] = 5;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.CHECKING.ordinal()] = 6;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.CHECKING_FAILED.ordinal()] = 7;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.INSTALLING.ordinal()] = 8;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.DONE.ordinal()] = 9;
        $SwitchMap$com$ellano$gt$download2$DownloadState[DownloadState.RETRY.ordinal()] = 10;
    }
}
