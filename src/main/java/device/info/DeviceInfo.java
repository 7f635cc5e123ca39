/*
 * Gathers device identifiers and locale details through static methods. The locale tag comes from
 * the default Locale, and the IMEI path asks TelephonyManager using a switch on SDK level. The
 * identifier lookup tries UserInfoUtil's cached or persisted Android ID first and only then reads
 * the secure setting directly.
 */
package device.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.Locale;

public final class DeviceInfo {

    public static boolean verboseEnabled = false;
    public static boolean debugEnabled;

    private static String cachedCountry;

    private static boolean useAndroidIdFirst = true;

    /**
     * @return the default locale as LANGUAGE_COUNTRY in upper case
     */
    public static String getLocaleTag() {
        String key = "";
        String value = "";
        Locale defaultLocale = Locale.getDefault();
        key = defaultLocale.getLanguage();
        String airTag = defaultLocale.toString();
        // The country is the second underscore-separated part of Locale.toString(), so en_US gives
        // EN_US; a language-only locale such as fr leaves value empty and yields FR_ with the
        // underscore kept.
        String[] values = airTag.split("_");
        if (values != null && values.length >= 2) {
            value = values[1];
        }
        if (key == null) {
            key = "";
        }
        key += "_";
        if (value == null) {
            value = "";
        }
        key += value;

        return key.toUpperCase();
    }

    @SuppressLint({"MissingPermission"})
    public static String getImei(Context context) {
        return readDeviceId(context, false);
    }

    /**
     * Reads the device id, IMEI or MEID depending on the SDK level.
     */
    @SuppressLint("MissingPermission")
    private static String readDeviceId(Context context, boolean isForAdUnionSdk) {
        String deviceId = "";
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Below API 26 a single getDeviceId call is made; from API 26 the IMEI is tried first,
            // and the MEID is used when it is null or empty.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                deviceId = telephonyManager != null ? telephonyManager.getDeviceId() : null;
            } else {
                deviceId = telephonyManager.getImei();
                if (deviceId == null || deviceId.length() == 0) {
                    deviceId = telephonyManager.getMeid();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return deviceId;
    }


    public static String getDeviceIdentifier(Context context) {
        if (context == null) {
            return null;
        }
        // While this switch is set, a non-empty ID from UserInfoUtil wins; an empty result falls
        // through to reading the secure setting directly.
        if (useAndroidIdFirst) {
            String androidId = UserInfoUtil.getAndroidId(context);
            if (!TextUtils.isEmpty(androidId)) {
                return androidId;
            }
        }

        return getAndroidIdFromSettings(context, true);
    }

    private static String getAndroidIdFromSettings(Context context, boolean z) {
        if (context != null) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            return null;
        }
    }

    public static String getSimCountryCode(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String simCountryISO = tm.getSimCountryIso();
        if (simCountryISO == null) {
            simCountryISO = "";
        }

        return simCountryISO.toUpperCase();
    }
}
