/*
 * Picks a statistics upload URL from a bean's type, the debug-mode flag and whether a
 * StatisticBean is upload-ready, then opens a POST connection to it, through an HTTP proxy when
 * the network type calls for one. send is the entry point: openConnection stores the configured
 * connection in the connection field and updates sendDirect, and only on success does send call
 * the subclass's execute. The URL fields are static, so the set...Host methods change the
 * endpoints for every handle. Nothing resets sendDirect to false, so once set it stays true for
 * the handle's lifetime.
 */
package com.galtenor.staticslio.transfer;

import android.content.Context;
import android.text.TextUtils;

import com.galtenor.staticslio.StatisticsManager;
import com.galtenor.staticslio.bean.BaseBean;
import com.galtenor.staticslio.bean.StatisticBean;
import com.galtenor.staticslio.util.AppUtils;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.URL;

public abstract class BaseConnectHandle {

    /**
     * Replaced only when openConnection succeeds; a failed open leaves any earlier connection in
     * place.
     */
    protected HttpURLConnection connection;
    public static String functionDataUrl = "http://stats.example/functiondata.php";
    public static String userDataDebugUrl = "http://10.0.0.117:8019/userdata.php";
    public static String userDataUrl = "http://stats.example/userdata.php";
    public static String newUserUrl = "http://stats.example/newuser.php";
    public static String multiAddDebugUrl = "http://10.0.0.95:8007/multiaddata.php";
    public static String multiAddUrl = "http://stats.example/multiaddata.php";
    public static String behaveCountUrl = "http://stats.example/daBehaveCount.php";
    private boolean sendDirect = false;

    protected Context context;

    public BaseConnectHandle(Context context) {
        this.context = context;
    }

    /**
     * Returns 0 when connection is ready, 2 for a malformed URL and 1 for any other failure; send
     * acts on these codes. Type 1000 matches no branch in either mode, so conUrl stays null and
     * URL construction fails, giving a nonzero code.
     */
    private int openConnection(int type, StatisticBean bean) {
        int result = 0;
        try {
            //判断是否为av协议

            boolean isBean = bean != null;
            // A null bean, which send passes for non-StatisticBean input, makes avType false and
            // routes types above 1000 to the multi-add URL.
            boolean avType = isBean && bean.isUploadReady();
            String conUrl = null;
            // In debug mode, type 18 falls into the type < 1000 branch and goes to the fixed debug
            // function-data URL, which no setter can change.
            if (StatisticsManager.getInstance(context).getDebugMode()) {
                //判断debug模式
                if (type == 19) {
                    conUrl = userDataDebugUrl;
                    sendDirect = true;
                } else if (type < 1000) {
                    conUrl = "http://10.0.0.117:8019/functiondata.php";
                } else if (type > 1000) {
                    if (avType) {
                        conUrl = behaveCountUrl;
                    } else {
                        conUrl = multiAddDebugUrl;
                    }
                }

                if (AppUtils.isLogEnabled()) {
                    AppUtils.logDebug("BaseConnectHandle", "debug build:" + conUrl);
                }
            } else if (type == 18 || type == 19) {
                if (type == 18) {
                    conUrl = newUserUrl;
                } else {
                    conUrl = userDataUrl;
                }

                if (AppUtils.isLogEnabled()) {
                    AppUtils.logDebug("BaseConnectHandle", "basic protocol:" + conUrl);
                }
            } else if (type < 1000) {
                conUrl = functionDataUrl;
                if (AppUtils.isLogEnabled()) {
                    AppUtils.logDebug("BaseConnectHandle", "non-basic protocol:" + conUrl);
                }
            } else if (type > 1000) {
                // av
                if (avType) {
                    conUrl = behaveCountUrl;
                } else {
                    conUrl = multiAddUrl;
                }

                if (AppUtils.isLogEnabled()) {
                    AppUtils.logDebug("BaseConnectHandle", "av protocol:" + conUrl);
                }
            }

            //初始化代理
            Proxy proxy = null;
            // A proxy is only built when the network is available and the network type is not 1;
            // type 2 uses the system default proxy and any other type uses the proxy from
            // AppUtils.
            if (AppUtils.isNetworkAvailable(context) && AppUtils.getNetworkType(context) != 1) {
                try {
                    //初始化代理
                    if (AppUtils.getNetworkType(context) == 2) {
                        String host = android.net.Proxy.getDefaultHost();
                        int port = android.net.Proxy.getDefaultPort();
                        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(host, port));
                    } else {
                        String tempHost = AppUtils.getProxyHost(context);
                        int tempPort = AppUtils.getProxyPort(context);
                        proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(tempHost, tempPort));
                    }
                } catch (Exception e) {
                    // A port outside 0–65535 makes InetSocketAddress throw, and this catch falls
                    // back to a direct connection.
                    proxy = null;
                }
            }

            //初始化连接
            sendDirect = sendDirect ? sendDirect : (TextUtils.equals(userDataUrl, conUrl) || avType);
            URL url = new URL(conUrl);
            AppUtils.logDebug("BaseConnectHandle", url.toString() + "\t" + sendDirect);
            HttpURLConnection newConnection = (HttpURLConnection) (proxy != null ? url.openConnection(proxy) : url.openConnection());
            newConnection.setDoOutput(true);
            newConnection.setDoInput(true);
            newConnection.setRequestMethod("POST");
            newConnection.setUseCaches(false);
            newConnection.setInstanceFollowRedirects(true);
            // Both timeouts are 30 seconds, in milliseconds.
            newConnection.setConnectTimeout(30000);
            newConnection.setReadTimeout(30000);
            newConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            connection = newConnection;
        } catch (MalformedURLException e) {
            result = 2;
        } catch (Exception e) {
            e.printStackTrace();
            result = 1;
        }
        return result;
    }

    public static String setFunctionDataHost(String host) {
        functionDataUrl = "http://" + host + "/functiondata.php";
        return functionDataUrl;
    }

    public static String setUserDataHost(String host) {
        userDataUrl = "http://" + host + "/userdata.php";
        return userDataUrl;
    }

    public static String setNewUserHost(String host) {
        newUserUrl = "http://" + host + "/newuser.php";
        return newUserUrl;
    }

    public static String setMultiAddHost(String host) {
        multiAddUrl = "http://" + host + "/multiaddata.php";
        return multiAddUrl;
    }

    public static String setBehaveCountHost(String host) {
        behaveCountUrl = "http://" + host + "/daBehaveCount.php";
        return behaveCountUrl;
    }

    /**
     * Runs only after openConnection returns 0, so connection holds the freshly configured
     * connection; any Throwable it throws marks the bean state 2.
     */
    public abstract void execute(BaseBean bean) throws Throwable;

    public final void send(BaseBean bean) {
        int state = openConnection(bean.getType(), bean instanceof StatisticBean ? ((StatisticBean) bean) : null);
        // A malformed URL returns without touching the bean's state, while other open failures
        // mark it 2.
        if (2 == state) {return;}
        if (1 == state) {bean.setState(2); return;}

        try {
            execute(bean);
        } catch (Throwable throwable) {
            bean.setState(2);
        }
    }

    /**
     * Reflects the value after the most recent openConnection.
     */
    public final boolean isSendDirect() {
        return sendDirect;
    }
}
