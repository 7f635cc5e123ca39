/*
 * Reads the app's own version name and version code from PackageManager through two static
 * lookups, and separately holds a set of tab style values per instance. The lookups need a
 * non-null Context and fall back to null or 0 when the package is not found. The style values are
 * stored exactly as set, and two derived getters return the smaller value of the alpha pair and of
 * the scale pair.
 */
package com.ellano.gt.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class AppVersionMetrics {
    /**
     * The style fields start at 0 and are kept as set; only the alpha and scale pairs are
     * combined, in getMinAlpha and getMinScale.
     */
    private float tabSpacing;
    private float textSize;
    private float normalAlpha;
    private float selectedAlpha;
    private int normalTextColor;
    private int selectedTextColor;
    private float normalScale;
    private float selectedScale;
    private float verticalPadding;

    /**
     * The call asks PackageManager about this app's own package; if the lookup throws
     * NameNotFoundException, it prints the trace and returns null.
     */
    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
PackageInfo packInfo = null;
        try {
            // Flags 0 request only the basic package info, which holds the version fields.
            packInfo = packageManager.getPackageInfo(context.getPackageName(),0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
        return packInfo.versionName;
    }
    /**
     * The method uses the same lookup as getVersionName but returns 0 when the package is not
     * found, so a 0 here means the lookup failed.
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

    public float getVerticalPadding() {
        return verticalPadding;
    }

    public void setVerticalPadding(float verticalPadding) {
        this.verticalPadding = verticalPadding;
    }

    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public int getNormalTextColor() {
        return normalTextColor;
    }

    public void setTabSpacing(float tabSpacing) {
        this.tabSpacing = tabSpacing;
    }

    public int getSelectedTextColor() {
        return selectedTextColor;
    }

    public void setNormalAlpha(float normalAlpha) {
        this.normalAlpha = normalAlpha;
    }

    /**
     * The smaller of selectedAlpha and normalAlpha. Example: selectedAlpha 5 with normalAlpha 3
     * gives 3.
     */
    public float getMinAlpha() {
        return selectedAlpha < normalAlpha ? selectedAlpha : normalAlpha;
    }

    public void setSelectedAlpha(float selectedAlpha) {
        this.selectedAlpha = selectedAlpha;
    }

    public float getTabSpacing() {
        return tabSpacing;
    }

    public void setNormalScale(float normalScale) {
        this.normalScale = normalScale;
    }

    public float getSelectedAlpha() {
        return selectedAlpha;
    }

    public void setSelectedScale(float selectedScale) {
        this.selectedScale = selectedScale;
    }

    /**
     * The smaller of selectedScale and normalScale. Example: selectedScale 2 with normalScale 7
     * gives 2, so a selectedScale above the normalScale is capped.
     */
    public float getMinScale() {
        return selectedScale < normalScale ? selectedScale : normalScale;
    }

    public float getSelectedScale() {
        return selectedScale;
    }
}
