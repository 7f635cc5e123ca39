/*
 * Shows short messages through one Toast that the whole process shares. The Toast is created once
 * on the main thread, and each later call replaces its text and shows it again. Calls from other
 * threads are posted to a handler on the main looper.
 */
package org.pelvivel.sdk.tools;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

public class ToastUtil {

    private static Toast toast;
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(Context context, String str) {
        showToast(context, str, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, String str, int duration) {
        // Null or empty text is ignored.
        if (TextUtils.isEmpty(str)) {
            return;
        }
        // The Toast is created only once. Later calls reuse it, so the first call's context and
        // duration stay in effect.
        if (toast == null) {
            if (isMainThread()) {
                makeToast(context, str, duration);
            } else {
                // Both posts go to the same main-thread handler and run in order, so the Toast is
                // created before the show runs.
                mainHandler.post(() -> makeToastOnMain(context, str, duration));
            }
        }

        if (isMainThread()) {
            toast.setText(str);
            toast.show();
        } else {
            mainHandler.post(() -> showToastOnMain(str));
        }
    }

    private static void showToastOnMain(String str) {
        toast.setText(str);
        toast.show();
    }

    private static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void showSafe(Context context, String str) {
        try {
            // str is resolved through DrawableUtils first. Any exception is swallowed and nothing
            // is shown.
            show(context, DrawableUtils.getString(context, str));
        } catch (Exception e) {
        }
    }

    private static void makeToast(Context context, String str, int duration) {
        if (toast == null) {
            // Creation is checked again under the class lock, so racing callers do not create a
            // second Toast.
            synchronized (ToastUtil.class) {
                if (toast == null) {
                    toast = Toast.makeText(context, str, duration);
                }
            }
        }
    }

    private static void makeToastOnMain(Context context, String str, int duration) {
        makeToast(context, str, duration);
    }
}
