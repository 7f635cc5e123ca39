/*
 * Runnable that App runs on the IO pool after privacy consent. It builds a package name from
 * character codes, finds that package's APK path and stores in the global prefs a code for which
 * of two library ABIs that APK contains.
 */
package com.ellano.gt;

import android.content.Context;
import android.text.TextUtils;

import org.pelvivel.sdk.tools.FileUtil;
import org.pelvivel.sdk.tools.SharedPrefs;

final class MainInfoLoader implements Runnable {

    private App app;

    MainInfoLoader(App app) {
        this.app = app;
    }

    @Override
    public void run() {
        Context context = app;
        // 主应用的包名按字符编码拼接
        StringBuffer buffer = new StringBuffer();
        int[] codes = {99, 111, 109, 46, 101, 120, 99, 101, 97, 110, 46, 103, 115, 112, 97, 99, 101};
        for (int index = 0; index < 17; index++) {
            buffer.append((char) codes[index]);
        }
        String pkg = buffer.toString();
        String path = FileUtil.getApkPath(FileUtil.getApkPaths(context, pkg));
        if (!TextUtils.isEmpty(path)) {
            boolean supportsABI[] = FileUtil.checkLibAbisOfPath(path);
            // 记录主apk的类型，两项都支持时为0
            int typeMainApk = 0;
            // Cases: both entries true leaves 0; [true, false] gives 1; [false, true] gives 2;
            // [false, false] gives 0; a one-element [true] gives 1. A null array stores 0, and an
            // empty path stores nothing.
            if (supportsABI != null && (supportsABI.length <= 1 || !supportsABI[0] || !supportsABI[1])) {
                int first = supportsABI[0] ? 1 : 0;
                if (supportsABI.length > 1 && supportsABI[1]) {
                    typeMainApk = 2;
                }
                typeMainApk += first;
            }
            SharedPrefs.open(app, "sp_global_config").putInt("sp_key_main_info", typeMainApk);
        }
    }

}
