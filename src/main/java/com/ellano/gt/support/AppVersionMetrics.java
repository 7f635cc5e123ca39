package com.ellano.gt.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionMetrics {
    private float current;
    private float average;
    private float maxValue;
    private float rawLimit;
    private int count;
    private int maxCount;
    private float ceiling;
    private float floor;
    private float threshold;

    /**
     * Returns null if the app's own package cannot be found.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packInfo.versionName;
    }
    /**
     * Returns 0 if the app's own package cannot be found.
     */
    public static int getVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
        return packInfo.versionCode;
    }

    public float getThreshold() {
        return threshold;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public float getAverage() {
        return average;
    }

    public void setAverage(float average) {
        this.average = average;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public int getCount() {
        return count;
    }

    public void setCurrent(float current) {
        this.current = current;
    }

    public int getMaxCount() {
        return maxCount;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * The smaller of rawLimit and maxValue. Example: rawLimit 5 with maxValue 3 gives 3.
     */
    public float getEffectiveLimit() {
        return rawLimit < maxValue ? rawLimit : maxValue;
    }

    public void setRawLimit(float rawLimit) {
        this.rawLimit = rawLimit;
    }

    public float getCurrent() {
        return current;
    }

    public void setCeiling(float ceiling) {
        this.ceiling = ceiling;
    }

    public float getRawLimit() {
        return rawLimit;
    }

    public void setFloor(float floor) {
        this.floor = floor;
    }

    /**
     * The smaller of floor and ceiling. Example: floor 2 with ceiling 7 gives 2, so a floor above
     * the ceiling is capped.
     */
    public float getEffectiveCeiling() {
        return floor < ceiling ? floor : ceiling;
    }

    public float getFloor() {
        return floor;
    }
}
