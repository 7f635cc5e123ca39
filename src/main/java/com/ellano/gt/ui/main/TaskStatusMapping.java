/*
 * Lookup table for switching on DownloadStatus values. The array is indexed by each constant's
 * ordinal and holds that constant's case number. It is sized to the enum so every constant has a
 * slot, and it is filled once when the class loads.
 */
package com.ellano.gt.ui.main;

import com.ellano.gt.download2.DownloadStatus;

/**
 * Maps task status ordinals to switch case indices.
 */
public final class TaskStatusMapping {
    /**
     * Constants not set in the static block keep 0, outside the 1 to 8 range assigned below.
     */
    public static final int[] $SwitchMap$com$ellano$gt$download2$TaskStatus = new int[DownloadStatus.values().length];

    static {
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.DOING.ordinal()] = 1;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.WAIT.ordinal()] = 2;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.DONE.ordinal()] = 3;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.CHECKING.ordinal()] = 4;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.CANCEL.ordinal()] = 5;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.PAUSED.ordinal()] = 6;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.FAILURE.ordinal()] = 7;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[DownloadStatus.CHECKING_FAILED.ordinal()] = 8;
    }
}
