/*
 * Represents a row of main_news_info that BaseBean's reflection maps through two columns: mState,
 * flagged as primary key, and lastTime. The next link, data payload, data option and retry count
 * are plain fields outside that mapping. toContentValues drops them, and fillFields leaves them as
 * they are. Its type code is 4000 and its app id is 0.
 */
package com.galtenor.staticslio.bean;

import com.galtenor.staticslio.annotation.ColumnName;
import com.galtenor.staticslio.annotation.PrimaryKey;
import com.galtenor.staticslio.annotation.Table;

@Table(name = "main_news_info")
public final class MainNewsBean extends BaseBean{
    @PrimaryKey(true)
    @ColumnName(name = "mState")
    private int mState;

    @ColumnName(name = "lastTime")
    private long mLastTime;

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
        mDataOption = opType;
    }

    @Override
    public final void setLastTime(long time) {
        mLastTime = time;
    }

    @Override
    public final void setNext(BaseBean bean) {
        mNext = bean;
    }

    @Override
    public final void setData(String data) {
        mData = data;
    }

    @Override
    public final int getState() {
        return mState;
    }

    @Override
    public final void setState(int value) {
        mState = value;
    }

    @Override
    public final int getReTryCount() {
        return mReTryCount;
    }

    @Override
    public final void setReTryCount(int count) {
        mReTryCount = count;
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
     * Fixed type code 4000 for every instance.
     */
    @Override
    public final int getType() {
        return 4000;
    }

    @Override
    public final int getAppId() {
        return 0;
    }

    public final long getLastTime() {
        return mLastTime;
    }
}
