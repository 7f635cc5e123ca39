/*
 * Static setters keep configuration in static fields, and the single instance reads them when it
 * builds a report line. getInstance creates that instance on the application context, with a
 * RecordMerger for the stored rows and a FormConnectHandle that sends them. setCheckPeriod needs
 * getInstance to have run, since it posts checkTask on the instance's main-thread handler.
 * checkTask hands uploadTask to the statistic executor and then reposts itself. The basic info
 * goes out at once on the caller's thread, while stored rows travel only through this loop.
 */
package com.galtenor.staticslio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.galtenor.staticslio.bean.BaseBean;
import com.galtenor.staticslio.bean.EventBean;
import com.galtenor.staticslio.bean.StatisticBean;
import com.galtenor.staticslio.store.RecordMerger;
import com.galtenor.staticslio.transfer.BaseConnectHandle;
import com.galtenor.staticslio.transfer.FormConnectHandle;
import com.galtenor.staticslio.util.AppUtils;
import com.milevio.core.ExecutorPools;

import org.json.JSONObject;

import java.util.List;

import device.info.DeviceInfo;

/**
 * The statistics SDK: its configuration, the basic info upload and, every check period, the
 * upload of the stored records on the statistic worker. A stored row waits in state 0, is moved
 * to state 1 while it is sent, and is deleted once sent; a failed send puts it back to state 0.
 */
public final class StatisticsManager {
    private static StatisticsManager sInstance;

    /**
     * packageName and isTop go into the basic info line as they are set; a name that was never set
     * is appended as the text null.
     */
    private static String packageName;
    private static String channel;
    private static int isTop;
    private static int productId;
    private static long newUserValidTime;
    private static long checkPeriod;
    private static String advCtrlInfoUrl;
    private static String ctrlUrl;

    private final Context context;
    private final RecordMerger merger;
    private final BaseConnectHandle connectHandle;
    private final JSONObject commonInfo = new JSONObject();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            uploadStoredRecords();
        }
    };

    /**
     * Runs on the main looper but does no work there: the upload goes to the statistic executor,
     * then the task reposts itself. With a period of 60000, the first upload runs 60 s after
     * setCheckPeriod and then every 60 s.
     */
    private final Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            ExecutorPools.executeStatistic(uploadTask);
            handler.postDelayed(this, checkPeriod);
        }
    };

    private StatisticsManager(Context context) {
        this.context = context.getApplicationContext();
        merger = new RecordMerger(this.context);
        connectHandle = new FormConnectHandle(this.context);
    }

    /**
     * Synchronized, so two first calls still create one instance; the context passed on later
     * calls is ignored.
     */
    public static synchronized StatisticsManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new StatisticsManager(context);
        }
        return sInstance;
    }

    public static void initBasicInfo(String pkg, String authority, String channelId, int top) {
        packageName = pkg;
        StaticDataContentProvider.AUTHORITY = authority;
        channel = channelId;
        isTop = top;
    }

    public static void setProductId(int id) {
        productId = id;
    }

    public static void setNewUserValidTime(long time) {
        newUserValidTime = time;
    }

    /**
     * Starts the periodic upload of the stored records, one check every period ms. The second
     * argument is not used here.
     */
    public static void setCheckPeriod(long period, int type) {
        checkPeriod = period;
        // Removing the pending check first means a second call restarts the loop with the new
        // delay instead of running two loops.
        sInstance.handler.removeCallbacks(sInstance.checkTask);
        sInstance.handler.postDelayed(sInstance.checkTask, period);
    }

    /**
     * The host of url serves the av protocol's behave counts.
     */
    public static void setBehaveUrl(String url) {
        // Only the encoded authority, host plus any port, is kept: a url with host h and port 8080
        // gives h:8080, and its scheme and path are dropped.
        BaseConnectHandle.setBehaveCountHost(Uri.parse(url).getEncodedAuthority());
    }

    /**
     * The host of url serves the av protocol's other data.
     */
    public static void setBehaveNewUrl(String url) {
        BaseConnectHandle.setMultiAddHost(Uri.parse(url).getEncodedAuthority());
    }

    /**
     * The host of url serves the basic info.
     */
    public static void setBasicDataUrl(String url) {
        BaseConnectHandle.setUserDataHost(Uri.parse(url).getEncodedAuthority());
    }

    public static void setAdvCtrlInfoUrl(String url) {
        advCtrlInfoUrl = url;
    }

    public static void setCtrlUrl(String url) {
        ctrlUrl = url;
    }

    public static void enableLog(boolean enable) {
        AppUtils.setLogEnabled(enable);
    }

    /**
     * Logs go to logcat only.
     */
    public static void saveToFile(boolean save) {
    }

    /**
     * A common dimension, sent with the basic info.
     */
    public void putExtra_common_info(String key, String value) {
        try {
            commonInfo.put(key, value);
        } catch (Exception e) {
            AppUtils.logException(e);
        }
    }

    /**
     * Debug mode (the debug servers' fixed addresses) is never on here.
     */
    public boolean getDebugMode() {
        return false;
    }

    /**
     * Sends the basic info of this install now, on the calling thread, as the given type (19:
     * basic data).
     */
    public void upLoadBasicInfoStaticDataSyncImmediate(String product, String channelId, int type, boolean flag,
                                                       String tag, boolean withCommonInfo) {
        StringBuilder line = new StringBuilder();
        // Fields are joined by || in a fixed order, so a field's place gives its meaning; common
        // info that is left out still leaves an empty field.
        line.append(type).append("||").append(DeviceInfo.getDeviceIdentifier(context))
                .append("||").append(AppUtils.getMetaValue(context, "MainChId"))
                .append("||").append(AppUtils.getMetaValue(context, "SubChId"))
                .append("||").append(AppUtils.getMetaValue(context, "VersionCode"))
                .append("||").append(product).append("||").append(channelId)
                .append("||").append(packageName).append("||").append(isTop)
                .append("||").append(flag ? 1 : 0).append("||").append(tag)
                .append("||").append(withCommonInfo ? commonInfo.toString() : "")
                .append("||").append(AppUtils.getSystemInfoA()).append("||").append(AppUtils.getSystemInfoB())
                .append("||").append(AppUtils.getSystemInfoC()).append("||").append(AppUtils.getSystemInfoD(context));
        EventBean bean = new EventBean();
        bean.setFunId(type);
        bean.setData(line.toString());
        // The send happens on this thread, so callers must stay off the main thread, where Android
        // refuses network access.
        connectHandle.send(bean);
    }

    /**
     * Sends each waiting row as the report line RecordMerger makes of it.
     */
    void uploadStoredRecords() {
        // findAll is given an empty StatisticBean; a null result ends the pass with nothing sent.
        List<BaseBean> reports = merger.findAll(new StatisticBean());
        if (reports == null) {
            return;
        }
        for (BaseBean bean : reports) {
            // Rows in state 3 (just inserted) or 1 (being sent) are left alone.
            if (bean.getState() != 0) {
                continue;
            }
            bean.setState(1);
            // The row leaves state 0 before it is sent, so an event that Mysqlite inserts
            // meanwhile folds into a new waiting row instead of this one.
            merger.moveFromState(bean, 0);
            connectHandle.send(bean);
            // A state of 2 after send means the send failed. The row is set back to 1 so the merge
            // can fold it into the waiting row of state 0, to go with the next check; otherwise
            // the sent row is deleted.
            if (bean.getState() == 2) {
                bean.setState(1);
                merger.mergeStates(bean, 1, 0);
            } else {
                merger.deleteChain(bean, 1);
            }
        }
    }
}
