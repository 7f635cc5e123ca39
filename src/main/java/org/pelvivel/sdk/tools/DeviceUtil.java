/*
 * Reads telephony identifiers, detects an OS brand by reflection, and keeps a generated id in the
 * "cache" preferences. The brand check caches its answer in a static tri-state, so the reflection
 * runs once per process unless threads race on it. The generated id is created once and then read
 * back from storage on later calls.
 */
package org.pelvivel.sdk.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

public final class DeviceUtil {
    // -1: not checked yet, 1: HarmonyOS, 0: other
    private static int huaweiOsState = -1;

    @SuppressLint({"MissingPermission"})
    public static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Before API 26 getDeviceId is used, and a null manager yields null. From API 26
            // getImei is tried first and getMeid is used when it is null or empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                imei = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            } else {
                imei = telephonyManager.getImei();
                if (imei == null || imei.length() == 0) {
                    imei = telephonyManager.getMeid();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    public static boolean isHarmonyOs() {
        // Only the first call does the reflection. Every later call reads the cached 0 or 1.
        if (huaweiOsState != -1) {
            return huaweiOsState == 1;
        }
        try {
            Class cls = Class.forName("com.huawei.system.BuildEx");
            Method method = cls.getMethod("getOsBrand");
            ClassLoader classLoader = cls.getClassLoader();
            // The brand is read only when the class's loader is non-null and has no parent. Any
            // other loader caches 0.
            if (classLoader == null || classLoader.getParent() != null) {
                huaweiOsState = 0;
                return false;
            }
            // getOsBrand is invoked with the class as its receiver, and a static method ignores
            // the receiver. The result is lowercased and compared with "harmony", with null
            // treated as "".
            String brand = (String) method.invoke(cls);
            if (brand != null) {
                brand = brand.toLowerCase();
            } else {
                brand = "";
            }
            huaweiOsState = "harmony".equals(brand) ? 1 : 0;
            return huaweiOsState == 1;
        } catch (Exception ignored) {
            // A missing class or method, or a failed invoke, caches 0, so the lookup is not
            // retried.
            huaweiOsState = 0;
            return false;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static String getImsi(Context context) {
        String subscriberId;
        try {
            subscriberId = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
            subscriberId = "";
        }
        return subscriberId;
    }

    /**
     * Returns the stored id, or creates one from the current time padded
     * with random digits to 16 characters and stores it.
     */
    public static String getAndroidId(Context context) {
        String androidId = SharedPrefs.open(context, "cache").getString("aid", "");
        if (!TextUtils.isEmpty(androidId)) {
            return androidId;
        }
        // A 13-digit millisecond timestamp gets 3 random digits from 0 to 9, which makes 16
        // characters. A value that is already 16 or more characters long gets no padding.
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        int missing = 16 - sb.length();
        if (missing > 0) {
            for (int i = 0; i < missing; i++) {
                sb.append(kotlin.random.Random.Default.nextInt(10));
            }
        }
        androidId = sb.toString();
        // An empty stored value counts as missing, so a new id is created and saved whenever "aid"
        // is empty.
        SharedPrefs.open(context, "cache").putString("aid", androidId);
        return androidId;
    }
}
