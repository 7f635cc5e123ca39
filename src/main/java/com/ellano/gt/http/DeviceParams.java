/*
 * Gathers app and device facts into one JSON object: version and package, Android ID, phone
 * identifiers, OS level, CPU ABIs, screen density, locale, RAM figures, encoded build names and a
 * stored config value. Which identifiers are filled depends on whether the privacy dialog was
 * accepted. If any step throws, filling stops, yet the object is still returned with the keys
 * already put.
 */
package com.ellano.gt.http;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.ellano.gt.support.AppVersionMetrics;
import com.ellano.gt.support.MemoryUtils;
import com.ellano.gt.ui.home.PrivacyDialog;

import org.pelvivel.sdk.tools.DeviceUtil;
import org.pelvivel.sdk.tools.SharedPrefs;

import java.net.URLEncoder;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Extends JSONObject, so callers use the result as a plain JSONObject; the private constructor
 * leaves buildParams as the only way to create one.
 */
public final class DeviceParams extends JSONObject {


    /**
     * Each ABI helper returns an empty array below API 21, where the Build ABI lists are not read.
     */
    private static JSONArray getSupported32BitAbis() {
        JSONArray abis = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_32_BIT_ABIS) {
                abis.put(abi);
            }
        }
        return abis;
    }
    private static JSONArray getSupported64BitAbis() {
        JSONArray abis = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_64_BIT_ABIS) {
                abis.put(abi);
            }
        }
        return abis;
    }
    private static JSONArray getSupportedAbis() {
        JSONArray abis = new JSONArray();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            for (String abi : Build.SUPPORTED_ABIS) {
                abis.put(abi);
            }
        }
        return abis;
    }

    public static JSONObject buildParams(Context context) {
        final DeviceParams params = new DeviceParams();
        try {
            params.put("chid", 1);
            params.put("subchid", 1);
            params.put("vc", AppVersionMetrics.getVersionCode(context));
            params.put("pkg", context != null ? context.getPackageName() :  "");
            params.put("vn", AppVersionMetrics.getVersionName(context));
            // Once privacy is agreed, aid is read straight from Settings.Secure; before that, it
            // comes from DeviceUtil.
            params.put("aid", PrivacyDialog.isPrivacyAgreed(context) ?
                    Settings.Secure.getString(context.getContentResolver(),
                            Settings.Secure.ANDROID_ID) : DeviceUtil.getAndroidId(context));
            if (PrivacyDialog.isPrivacyAgreed(context)) {
                // Appending "" turns a null identifier into the text "null"; before agreement both
                // keys hold empty strings.
                params.put("imei", DeviceUtil.getImei(context) + "");
                params.put("imsi", DeviceUtil.getImsi(context) + "");
            } else {
                params.put("imei", "");
                params.put("imsi", "");
            }
            params.put("api", Build.VERSION.SDK_INT);
            params.put("release", Build.VERSION.RELEASE);
            params.put("abi", Build.CPU_ABI);
            params.put("pkgName",context.getPackageName());
            params.put("dpi",context.getResources().getDisplayMetrics().densityDpi);
            Locale locale = Locale.getDefault();
            String language = locale.toString();
            params.put("language",language);
            params.put("CPU_ABI", Build.CPU_ABI);
            params.put("CPU_ABI2", Build.CPU_ABI2);
            params.put("CPU_ABI_RAM", MemoryUtils.getTotalRam(context));
            params.put("CPU_ABI2_RAM", MemoryUtils.getAvailableRam(context));
            params.put("SUPPORTED_32_BIT_ABIS", getSupported32BitAbis());
            params.put("SUPPORTED_64_BIT_ABIS", getSupported64BitAbis());
            params.put("SUPPORTED_ABIS", getSupportedAbis());
            params.put("client", 0);
            // URLEncoder writes spaces as "+", and the replace turns them into "%20"; a literal
            // "+" is already "%2B" and stays. Example: "Pixel 7" becomes "Pixel+7", then
            // "Pixel%207".
            params.put("brand", URLEncoder.encode(Build.BRAND, "UTF-8").replaceAll("\\+", "%20"));
            params.put("manufacturer", URLEncoder.encode(Build.MANUFACTURER, "UTF-8").replaceAll("\\+", "%20"));
            params.put("model", URLEncoder.encode(Build.MODEL, "UTF-8").replaceAll("\\+", "%20"));
            params.put("product", URLEncoder.encode(Build.PRODUCT, "UTF-8").replaceAll("\\+", "%20"));
            // -1 when the preference was never stored.
            params.put("ENV_ABI", SharedPrefs.open(context, "sp_global_config").getInt("sp_key_main_info", -1));
            params.put("isHOS", DeviceUtil.isHarmonyOs() ?  1 : 0);
        } catch (Exception ex) {
            new StringBuilder("ex:").append(ex);
            ex.printStackTrace();
        }

        new StringBuilder("RequestParams/generate:").append(params).append(" ThreadName:")
                .append(Thread.currentThread().getName());
        return params;
    }


    private DeviceParams() {
    }


}
