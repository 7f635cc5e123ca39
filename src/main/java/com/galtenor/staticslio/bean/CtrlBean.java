/*
 * Carries one control setting, with its function id, validity and interval times, network and
 * priority. All values are fixed at construction and read through final getters. toContentValues
 * builds a ContentValues map by hand, with no Table annotation and no TableName entry, unlike the
 * reflective beans.
 */
package com.galtenor.staticslio.bean;

import android.content.ContentValues;

public class CtrlBean {

    /**
     * Starts at 0, but the only constructor always overwrites it.
     */
    private int mPriority = 0;

    private long mValidTime;
    private long mStartTime;

    private long mIntervalTime;

    private String mBn;

    private String mUpdateTime;

    private int mFunID;

    private int mNetWork;

    /**
     * valid_time is stored as mValidTime and read back through getDuration. staTime has no getter
     * and shows up only in toContentValues and toString.
     */
    public CtrlBean(long valid_time, long intervalTime, String bn, String update_time,
                    int funId, long staTime, int network, int priority) {
        mValidTime = valid_time;
        mStartTime = staTime;
        mIntervalTime = intervalTime;
        mBn = bn;
        mUpdateTime = update_time;
        mFunID = funId;
        mNetWork = network;
        mPriority = priority;
    }

    /**
     * Keys differ from field names: mValidTime goes under duration and mStartTime under startime.
     */
    public final ContentValues toContentValues() {
        ContentValues cv = new ContentValues();
        cv.put("bn", mBn);
        cv.put("duration", mValidTime);
        cv.put("funid", mFunID);
        cv.put("intervaltime", mIntervalTime);
        cv.put("startime", mStartTime);
        cv.put("updatetime", mUpdateTime);
        cv.put("updatetime", mUpdateTime);
        cv.put("network", mNetWork);
        cv.put("priority", mPriority);
        return cv;
    }

    public final long getDuration() {
        return mValidTime;
    }

    public final long getIntervalTime() {
        return mIntervalTime;
    }

    public final String getBn() {
        return mBn;
    }

    public final int getFunId() {
        return mFunID;
    }

    public final String getUpdateTime() {
        return mUpdateTime;
    }

    public final int getNetwork() {
        return mNetWork;
    }

    public final int getPriority() {
        return mPriority;
    }

    @Override
    public String toString() {
        return "CtrlBean [" + "mFunID=" + mFunID + ", mStartTime=" + mStartTime + ", mValidTime="
                + mValidTime + ", mIntervalTime=" + mIntervalTime + ", mNetWork=" + mNetWork
                + ", mBn=" + mBn + ", mUpdateTime=" + mUpdateTime + ", mPriority=" + mPriority
                + "]";
    }

}
