package com.ellano.gt.ui.main;

import com.ellano.gt.download2.TaskStatus;

/**
 * Maps task status ordinals to switch case indices.
 */
public final class TaskStatusMapping {
    /**
     * Indexed by TaskStatus ordinal and filled at class load, so reordering the enum is harmless.
     * A status not listed below maps to 0.
     */
    public static final int[] $SwitchMap$com$ellano$gt$download2$TaskStatus = new int[TaskStatus.values().length];

    static {
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.DOING.ordinal()] = 1;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.WAIT.ordinal()] = 2;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.DONE.ordinal()] = 3;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.CHECKING.ordinal()] = 4;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.CANCEL.ordinal()] = 5;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.PAUSED.ordinal()] = 6;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.FAILURE.ordinal()] = 7;
        $SwitchMap$com$ellano$gt$download2$TaskStatus[TaskStatus.CHECKING_FAILED.ordinal()] = 8;
    }
}
