/*
 * Sets up the statistics library for this app after first settling a lasting client id, the cqid.
 * The id is looked up in the "hello" preferences, then in the info.data file through
 * ParcelFileDescriptorDecoder, and is generated only if both are empty. It is then copied to
 * whichever store lacked it, so clearing one store does not lose it. initStatistics then sets
 * StatisticsManager's static settings and attaches uqid, cqid and the device id as common
 * dimensions. getInstance must be called with a Context before initStatistics.
 */
package com.milevio.core;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.galtenor.staticslio.StatisticsManager;

import java.util.Random;

public final class StatisticsInitializer {

    /**
     * Created on the first getInstance call; the Context given then is kept for every later call,
     * and later Contexts are ignored.
     */
    private static StatisticsInitializer sInstance;

    private Context context;

    private StatisticsInitializer(Context c) {
        context = c;
    }

    public static StatisticsInitializer getInstance(Context c) {
        if (sInstance == null) {
            sInstance = new StatisticsInitializer(c);
        }
        return sInstance;
    }

    @SuppressLint("MissingPermission")
    private static String readDeviceId(Context context) {
        String imei = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // 如果SDK版本小于26（8.0）
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                imei = telephonyManager.getDeviceId();
            }
            else {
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

    public final String getUqid() {
        // Returns "" when statistics_uqid is unset; nothing in this class writes that key. From
        // API 11 multi-process mode is used, so the preferences are reloaded and writes from other
        // processes are seen.
        return context.getSharedPreferences("hello", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
				: Context.MODE_MULTI_PROCESS).getString("statistics_uqid", "");
    }

    /**
     * md5 is used only when no cqid exists in either store. It must be longer than 5 characters,
     * or no id is generated and cqid stays empty.
     */
    public final void initStatistics(String md5) {
        String mCqid;
        SharedPreferences sp = context.getSharedPreferences("hello", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE
				: Context.MODE_MULTI_PROCESS);
        // mCqid is what the preferences hold, while cqid below falls back to the file, so the two
        // differ exactly when only the file has an id.
        mCqid = sp.getString("statistics_cqid", "");
        /*生成CQID*/
        String cqid = context == null ? "" : context.getSharedPreferences("hello", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?
                Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).getString("statistics_cqid", "");
        if (TextUtils.isEmpty(cqid)) {
            String info = ParcelFileDescriptorDecoder.readInfo(context, "cqid");
            if (!TextUtils.isEmpty(info)) {
                cqid = info;
            }
        }
        // Adopts the file's id into the preferences so later reads need not touch the file.
        if(TextUtils.isEmpty(mCqid)){
            if (!TextUtils.isEmpty(cqid)) {
                sp.edit().putString("statistics_cqid", cqid).commit();
            }
            mCqid = cqid;
        }
        if (TextUtils.isEmpty(mCqid)) {
            // The generated id is the first 3 and last 3 characters of md5, then the last 4 digits
            // of the current millisecond time, then 10 random characters. Example: md5
            // abcdef123456 at a time ending in 1234 gives abc4561234 plus 10 characters, 20 in
            // all.
            if (md5 != null && md5.length() > 5) {
                StringBuilder builder = new StringBuilder();
                String realMd5 = md5.substring(0, 3);
                String certificateCode = md5.substring(md5.length() - 3, md5.length());
                String timeStr = String.valueOf(System.currentTimeMillis());
                String curTime = timeStr.substring(timeStr.length() - 4, timeStr.length());
                builder.append(realMd5).append(certificateCode).append(curTime);

                String[] dict = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l", "m", "n", "o", "p", "q",
                        "r", "s", "t", "u", "v", "w", "x", "y", "z"}; // 随机字母字典

                Random random = new Random();
                for (int i = 0; i < 10; i++) {
                    // Values 0-9 are appended as digits and 10-35 map to a-z, so each of the 36
                    // characters is equally likely.
                    int b = random.nextInt(36);
                    if (b > 9) {
                        b = b - 10;
                        builder.append(dict[b]);
                    } else {
                        builder.append(b);
                    }
                }
                sp.edit().putString("statistics_cqid", builder.toString()).commit();
                ParcelFileDescriptorDecoder.writeInfo(context, "cqid", builder.toString());
            }
        } else {
            if (TextUtils.isEmpty(cqid)) {
                // The preferences had the id but the file did not; writing it lets readInfo
                // recover the id if the preferences are later cleared.
                ParcelFileDescriptorDecoder.writeInfo(context, "cqid", mCqid);
            }
        }
        /**end**/
        String gameCenterPkg = context.getPackageName();
        // Gives 1 when the flag was never stored; this class never sets it.
        int isFirstStart = context.getSharedPreferences("extractInfo", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?
                Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).getBoolean("gameCenterFirstStart", true) ? 1 : 0;
        // The provider authority is built from the package name. Basic info is set first, and the
        // calls after it are static setters.
        StatisticsManager.initBasicInfo(gameCenterPkg, gameCenterPkg + ".staticslioprovider", "200", isFirstStart);
        StatisticsManager.getInstance(context);
        StatisticsManager.getInstance(context);
        StatisticsManager.setProductId(6000);
        StatisticsManager.getInstance(context);
        StatisticsManager.setNewUserValidTime(172800000L); // 两天有效时间
        StatisticsManager.getInstance(context);
        StatisticsManager.setCheckPeriod(5000L, 1);
        StatisticsManager.getInstance(context);
        // Each URL can be overridden by the JVM system property of the given name; otherwise the
        // built-in default is used.
        StatisticsManager.setBehaveUrl(System.getProperty("stats.behaveUrl", "http://stats.example/behavestatis"));
        StatisticsManager.getInstance(context);
            StatisticsManager.enableLog(true);
        StatisticsManager.getInstance(context);
        StatisticsManager.saveToFile(true);
        StatisticsManager.getInstance(context);
        StatisticsManager.setBehaveNewUrl(System.getProperty("stats.behaveNewUrl", "http://stats.example/behavestatis"));
        //设置公共维度
        StatisticsManager.getInstance(context).putExtra_common_info("uqid", getUqid());
        StatisticsManager statisticsManager = StatisticsManager.getInstance(context);
        // Read again after the generation step so the id just committed, or the file's copy, is
        // what gets reported; it is "" when md5 was too short and no id existed.
        String statisticsCqid = context.getSharedPreferences("hello", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ?
                Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).getString("statistics_cqid", "");
        if (TextUtils.isEmpty(statisticsCqid)) {
            String info = ParcelFileDescriptorDecoder.readInfo(context, "cqid");
            if (!TextUtils.isEmpty(info)) {
                statisticsCqid = info;
            }
        }
        statisticsManager.putExtra_common_info("cqid", statisticsCqid);
        // The value may be null when readDeviceId fails.
        StatisticsManager.getInstance(context).putExtra_common_info("imei", readDeviceId(context));

                StatisticsManager.getInstance(context);
                StatisticsManager.setBasicDataUrl(System.getProperty("stats.basicDataUrl", "http://stats.example/userdata"));
                StatisticsManager.getInstance(context);
                StatisticsManager.setAdvCtrlInfoUrl(System.getProperty("stats.advCtrlInfoUrl", "https://stats.example/stctrl.php"));
        StatisticsManager.getInstance(context);
        StatisticsManager.setCtrlUrl(System.getProperty("stats.ctrlUrl", "https://stats.example/getctrl.php"));
    }

}
