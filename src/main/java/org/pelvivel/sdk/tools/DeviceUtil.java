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
        // Can return "" (on an exception) or null (the service or id is unavailable).
        String imei = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
            if (Build.VERSION.SDK_INT < 26) {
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
        boolean z;
        // The result is cached in a non-volatile static, so reflection runs at most once per
        // process in the normal case.
        int i = huaweiOsState;
        if (i != -1) {
            if (i != 1) {
                return false;
            }
            return true;
        }
        try {
            Class cls = Class.forName("com.huawei.system.BuildEx");
            Method method = cls.getMethod("getOsBrand");
            ClassLoader classLoader = cls.getClassLoader();
            // Only counts a class whose loader has no parent, so a same-named class loaded by an
            // app's own loader is treated as not HarmonyOS.
            if (classLoader == null || classLoader.getParent() != null) {
                huaweiOsState = 0;
                return false;
            }
            // getOsBrand is static, so the receiver passed to invoke is ignored.
            String str = (String) method.invoke(cls);
            if (str != null) {
                str = str.toLowerCase();
            } else {
                str = "";
            }
            boolean equals = "harmony".equals(str);
            int i2 = !equals ? 0 : 1;
            huaweiOsState = i2;
            if (i2 == 1) {
                z = true;
            } else {
                z = false;
            }
            return z;
        } catch (Exception ignored) {
            huaweiOsState = 0;
            return false;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static String getImsi(Context context) {
        String subscriberId;
        try {
            // Returns "" on any exception, including a missing service. It may still return null
            // if the platform gives no id.
            subscriberId = ((TelephonyManager) context.getSystemService("phone")).getSubscriberId();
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
        // Stored under key "aid" in the "cache" prefs. Once stored, that value is returned as is
        // on every later call.
        String string = SharedPrefs.open(context, "cache").getString("aid", "");
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        StringBuilder sb = new StringBuilder(String.valueOf(System.currentTimeMillis()));
        // Example: a 13-digit millisecond value gets 3 digits appended. With 16 or more digits,
        // nothing is appended.
        int length = 16 - sb.length();
        if (length > 0) {
            for (int i = 0; i < length; i++) {
                sb.append(kotlin.random.Random.Default.nextInt(10));
            }
        }
        String sb2 = sb.toString();
        SharedPrefs.open(context, "cache").putString("aid", sb2);
        return sb2;
    }
}
