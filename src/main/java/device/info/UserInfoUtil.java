/*
 * Resolves an Android ID, a user id and the IMEI, and persists them so every process of the app
 * sees the same values. Each lookup tries an in-memory cache, then shared preferences, then an XML
 * file, then the live system source. The XML file sits on external storage, or under the app data
 * path when storage is not mounted. getAndroidId drives the flow: it calls readUserInfoFile, which
 * fills gaps through syncValue and may rewrite the file with writeUserInfoFile. Only the main
 * process, whose name equals the package name, creates or rewrites that file.
 */
package device.info;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public final class UserInfoUtil {

    private static String cachedDeviceId = "";
    /**
     * An empty value, including null, makes getAndroidId run the full lookup again, so a failed
     * lookup is retried on the next call.
     */
    private static String cachedAndroidId = "";

    public static String getAndroidId(Context context) {
        if (TextUtils.isEmpty(cachedAndroidId)) {
            String androidId = UserInfoUtil.readSpValue(context, "aid");
            if (TextUtils.isEmpty(androidId)) {
                // With nothing in preferences, a secondary process reads the file only if it
                // already exists and falls back to the secure setting. It then caches the result
                // and returns without saving preferences or writing the file.
                String processName = UserInfoUtil.getProcessName(context);
                boolean isMainProcess = context.getPackageName().equals(processName);
                if (!isMainProcess) {
                    File phoneInfoFile = UserInfoUtil.getPhoneInfoFile(context, null);
                    if (phoneInfoFile != null && phoneInfoFile.exists()) {
                        Map<String, String> userInfoMapFromFile = UserInfoUtil.readUserInfoFile(context, false, false, null);
                        if (userInfoMapFromFile != null) {
                            androidId = userInfoMapFromFile.get("aid");
                        }
                    }
                    if (TextUtils.isEmpty(androidId)) {
                        androidId = UserInfoUtil.getAndroidIdFromSettings(context);
                    }
                    cachedAndroidId = androidId;
                    return androidId;
                }
            }
            // In the main process, empty preferences lead readUserInfoFile to fill every missing
            // field, save all three to preferences and rewrite the file if a field was absent.
            if (TextUtils.isEmpty(androidId)) {
                Map<String, String> userInfMap = UserInfoUtil.readUserInfoFile(context, true, true, null);
                if (userInfMap != null) {
                    androidId = userInfMap.get("aid");
                }
            } else {
                // When preferences hold the ID but the file is gone, the main process reads anew,
                // which creates an empty file, then puts the preference value in and writes the
                // file back so other processes can find it.
                File phoneInfoFile = UserInfoUtil.getPhoneInfoFile(context, null);
                if (phoneInfoFile != null && !phoneInfoFile.exists()) {
                    String processName = UserInfoUtil.getProcessName(context);
                    boolean isMainProcess = context.getPackageName().equals(processName);
                    if (isMainProcess) {
                        Map<String, String> userInfoMap = UserInfoUtil.readUserInfoFile(context, false, true, null);
                        if (userInfoMap != null) {
                            userInfoMap.put("aid", androidId);
                            UserInfoUtil.writeUserInfoFile(context, userInfoMap, null);
                        }
                    }
                }
            }
            cachedAndroidId = androidId;
            return androidId;
        }

        return cachedAndroidId;
    }

    private static String getAndroidIdFromSettings(Context context) {
        if (context != null) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return null;
    }

    /**
     * From Honeycomb on, MODE_MULTI_PROCESS makes a value committed by one process visible to
     * another on reload; a missing key returns the empty string.
     */
    private static String readSpValue(Context context, String key) {
        SharedPreferences preferences = context.getSharedPreferences("dualaid_phone_info", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        return preferences.getString(key, "");
    }

    /**
     * Acts only when value is empty, so callers pass an empty string to force a lookup.
     * Preferences are tried first. If they are empty too, the live source is used: the secure
     * setting for aid, the uid entry of the userInfo preferences for userId, or the telephony
     * IMEI. A live value is saved only when it is non-empty and saveToPrefs is set. The key is
     * then put into the map, possibly as null.
     */
    private static synchronized Map<String, String> syncValue(Context context, Map<String, String> map, String key, String value, boolean saveToPrefs) {
        if (TextUtils.isEmpty(value)) {
            String string = readSpValue(context, key);
            if (TextUtils.isEmpty(string)) {
                // Resetting to null means an unmatched key stores null rather than the empty
                // preference string.
                string = null;
                switch (key) {
                    case "aid": {
                        string = UserInfoUtil.getAndroidIdFromSettings(context);
                        break;
                    }

                    case "userId": {
                        string = context.getSharedPreferences("userInfo", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS).getString("uid", null);
                        break;
                    }

                    case "imei": {
                        string = UserInfoUtil.getImei(context);
                        break;
                    }

                }

                if (!TextUtils.isEmpty(string) && saveToPrefs) {
                    UserInfoUtil.saveSpValue(context, key, string);
                }
            }
            map.put(key, string);
        }
        return map;
    }

    /**
     * Reads the aid, userId and imei elements and ignores other tags, then fills each missing one
     * through syncValue. With saveToPrefs, values found in the file are copied into preferences.
     * The file is rewritten only when writeFile is set and at least one field was missing, so a
     * complete file is left as it is.
     */
    private static Map<String, String> readUserInfoFile(Context context, boolean writeFile, boolean saveToPrefs, String pkgName) {
        File userInfoFile = UserInfoUtil.getUserInfoFileAndMkdir(context, pkgName);
        Map<String, String> hashMap = new HashMap<String, String>();
        // getUserInfoFileAndMkdir creates an empty file for the app's own package, so the stream
        // can open; a parse error keeps the tags read before it.
        try (FileInputStream in = new FileInputStream(userInfoFile)) {
            XmlPullParser newPullParser = XmlPullParserFactory.newInstance().newPullParser();
            newPullParser.setInput(in, "utf-8");
            for (int eventType = newPullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = newPullParser.next()) {
                if (eventType == XmlPullParser.START_TAG) {
                    String name = newPullParser.getName();
                    String value;
                    if ("aid".equals(name)) {
                        // nextText returns the element's text and moves the parser past its end
                        // tag.
                        value = newPullParser.nextText();
                        hashMap.put("aid", value);
                    } else if ("userId".equals(name)) {
                        value = newPullParser.nextText();
                        hashMap.put("userId", value);
                    } else if ("imei".equals(name)) {
                        value = newPullParser.nextText();
                        hashMap.put("imei", value);
                    }
                }
            }
        } catch (XmlPullParserException e) {
            // A malformed or missing file still gets its values from the settings below.
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        String androidId = hashMap.get("aid");
        boolean noAndroidId = TextUtils.isEmpty(androidId);
        if (noAndroidId) {
            hashMap = syncValue(context, hashMap, "aid", "", saveToPrefs);
        } else if (saveToPrefs) {
            saveSpValue(context, "aid", androidId);
        }


        String userId = hashMap.get("userId");
        boolean noUserId = TextUtils.isEmpty(userId);
        if (noUserId) {
            hashMap = syncValue(context, hashMap, "userId", "", saveToPrefs);
        } else if (saveToPrefs) {
            UserInfoUtil.saveSpValue(context, "userId", userId);
        }
        String imei = hashMap.get("imei");
        boolean noImei = TextUtils.isEmpty(imei);
        if (noImei) {
            hashMap = syncValue(context, hashMap, "imei", "", saveToPrefs);
        } else if (saveToPrefs) {
            UserInfoUtil.saveSpValue(context, "imei", imei);
        }

        // Example: a file holding only aid sets noUserId and noImei, so with writeFile the file is
        // rewritten with every non-empty value found.
        if (writeFile && (noAndroidId || noUserId || noImei)) {
            writeUserInfoFile(context, hashMap, pkgName);
        }
        return hashMap;
    }

    private static void saveSpValue(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("dualaid_phone_info", Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB ? Context.MODE_PRIVATE : Context.MODE_MULTI_PROCESS);
        // commit writes synchronously, so the value is on disk before the method returns.
        sharedPreferences.edit().putString(key, value).commit();
    }

    /**
     * Writes a userInfo root holding aid, userId and imei elements, each only when non-empty. The
     * method is synchronized on the class, as syncValue is, so the two cannot interleave within
     * one process.
     */
    private static synchronized void writeUserInfoFile(Context context, final Map<String, String> userInfoMap, String pkgName) {
        if (userInfoMap == null) {
            return;
        }
        File phoneInfoFile = UserInfoUtil.getUserInfoFileAndMkdir(context, pkgName);
        XmlSerializer newSerializer = Xml.newSerializer();
        try {
            // Opening a FileOutputStream truncates the file, so any field not written below
            // disappears from it.
            FileOutputStream fileOutputStream = new FileOutputStream(phoneInfoFile);
            newSerializer.setOutput(fileOutputStream, "utf-8");
            newSerializer.startDocument("utf-8", true);
            newSerializer.startTag(null, "userInfo");
            String aid = userInfoMap.get("aid");
            //获取Aid
            if (!TextUtils.isEmpty(aid)) {
                newSerializer.startTag(null, "aid");
                newSerializer.text(aid);
                newSerializer.endTag(null, "aid");
            }

            String uid = userInfoMap.get("userId");
            //获取Uid
            if (!TextUtils.isEmpty(uid)) {
                newSerializer.startTag(null, "userId");
                newSerializer.text(uid);
                newSerializer.endTag(null, "userId");
            }

            String imei = userInfoMap.get("imei");
            //获取Imei
            if (!TextUtils.isEmpty(imei)) {
                newSerializer.startTag(null, "imei");
                newSerializer.text(imei);
                newSerializer.endTag(null, "imei");
            }

            newSerializer.endTag(null, "userInfo");
            newSerializer.endDocument();
            fileOutputStream.flush();
            fileOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    private static File getPhoneInfoFile(Context context, String pkgName) {
        String dataDirPath = getDataDirPath(context, pkgName);
        // The directory path always ends in a slash, so this gives a hidden file such as
        // /.<package>/.phoneInfo.cfg under the storage root.
        return new File(dataDirPath + ".phoneInfo.cfg");
    }

    /**
     * Matches this pid against the running app processes. If the list is null or has no match, it
     * runs ps for the pid and takes the name from its output. Any exception returns null.
     */
    public static String getProcessName(Context context) {
        int myPid = android.os.Process.myPid();
        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        if (runningAppProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo next : runningAppProcesses) {
                if (next.pid == myPid) {
                    return next.processName;
                }
            }
        }
        Process exec = null;
        BufferedReader bufferedReader = null;
        try {
            exec = Runtime.getRuntime().exec("ps " + myPid);
            bufferedReader = new BufferedReader(new InputStreamReader(exec.getInputStream()));
            // the first line of the ps output is the header
            String line;
            // The first readLine discards the header; if either the header or the process row is
            // missing, null is returned.
            if (bufferedReader.readLine() == null || (line = bufferedReader.readLine()) == null) {
                return null;
            }
            // Splitting on runs of whitespace makes the last element the name column, whatever
            // spacing ps puts between columns.
            String[] split = line.split("\\s+", Integer.MAX_VALUE);
            return split[split.length - 1];
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        } finally {
            // The reader is closed and the ps process destroyed on every path, including the early
            // null return.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (exec != null) {
                exec.destroy();
            }
        }
    }

    /**
     * Creates the parent directories and an empty file only when containerPackage is empty or is
     * this app's package and the file is missing. A path for another package is returned
     * unchanged, whether or not it exists.
     */
    private static File getUserInfoFileAndMkdir(Context context, String containerPackage) {
        File phoneInfoFile = UserInfoUtil.getPhoneInfoFile(context, containerPackage);
        String packageName = context.getPackageName();
        Log.d("UserInfoUtil", "getUserInfoFileAndMkdir: pkgName = " + containerPackage + ", packageName = " + packageName);
        if ((TextUtils.isEmpty(containerPackage) || (!TextUtils.isEmpty(containerPackage) && packageName.equals(containerPackage))) && !phoneInfoFile.exists()) {
            if (!phoneInfoFile.getParentFile().exists()) {
                phoneInfoFile.getParentFile().mkdirs();
            }
            try {
                phoneInfoFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return phoneInfoFile;
    }

    @SuppressLint("MissingPermission")
    private static String getImei(Context context) {
        String imei = "";
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Uses the same SDK switch as DeviceInfo: getDeviceId below API 26, otherwise the IMEI
            // with the MEID as fallback. Exceptions leave the empty string.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                imei = tm != null ? tm.getDeviceId() : null;
            } else {
                imei = tm.getImei();
                if (imei == null || imei.length() == 0) {
                    imei = tm.getMeid();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return imei;
    }

    /**
     * Builds a directory path ending in a slash. It is a dot-prefixed folder named after the
     * package at the external storage root when storage is mounted, otherwise
     * /data/data/<package>/. An empty pkgName stands for this app's own package.
     */
    private static String getDataDirPath(Context context, String pkgName) {
        String _externalFilesDir = null;
        if (TextUtils.isEmpty(pkgName)) {
            pkgName = context.getPackageName();
        }
        if (isExternalStorageMounted()) {
            _externalFilesDir = Environment.getExternalStorageDirectory().toString() + '/' + '.' + pkgName + '/';
        }

        return _externalFilesDir == null ? ("/data/data/" + pkgName) + '/' : _externalFilesDir;
    }
}
