/*
 * Represents a row of stay_time_info that BaseBean's reflection maps through two columns: mState,
 * flagged as primary key, and lastTime. The next link, data, data option and retry count are
 * fields kept only on the object. It reports type code 3001 and app id 0. Its toString includes
 * the linked bean through that bean's own toString.
 */
package com.galtenor.staticslio.bean;

import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.PrimaryKey;
import com.galtenor.staticslio.annotation.Table;

@Table(name = "stay_time_info")
public final class StayTimeBean extends BaseBean {
    @PrimaryKey(true)
    @ColumnName(name = "mState")
    private int mState;

    @ColumnName(name = "lastTime")
    private long mLastTime;

    /**
     * Set through setNext; a chain of StayTimeBeans prints nested, one inside the next.
     */
    private BaseBean mNext;

    private String mData;

    /**
     * Starts at 3 until setDataOption changes it.
     */
    private int mDataOption = 3;
    private int mReTryCount = 0;

    @Override
    public final int getDataOption() {
        return mDataOption;
    }

    @Override
    public final void setDataOption(int opType) {
        this.mDataOption = opType;
    }

    @Override
    public final void setLastTime(long time) {
        mLastTime = time;
    }

    @Override
    public final void setNext(BaseBean next) {
        mNext = next;
    }

    @Override
    public final void setData(String data) {
        mData = data;
    }

    @Override
    public final int getState() {
        return this.mState;
    }

    @Override
    public final void setState(int value) {
        this.mState = value;
    }

    @Override
    public final int getReTryCount() {
        return mReTryCount;
    }

    @Override
    public final void setReTryCount(int count) {
        this.mReTryCount = count;
    }

    @Override
    public final BaseBean getNext() {
        return mNext;
    }

    @Override
    public final String getData() {
        return mData;
    }

    /**
     * Fixed type code 3001 for every instance.
     */
    @Override
    public final int getType() {
        return 3001;
    }

    @Override
    public final int getAppId() {
        return 0;
    }

    public final long getLastTime() {
        return mLastTime;
    }

    @Override
    public final String toString() {
        return "StayTimeBean{"
                + "appId=" + getAppId()
                + ", mState=" + mState
                + ", lastTime=" + mLastTime
                + ", type=" + 0
                + ", stayTime=" + getAppId()
                + ", mDataOption=" + mDataOption
                + ", mReTryCount=" + mReTryCount
                + ", mNext=" + mNext
                + ", mData='" + mData + '\''
                + '}';
    }
}
