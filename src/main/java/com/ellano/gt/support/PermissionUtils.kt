/*
 * Runtime-permission helpers that take lists of PermissionBean, each naming a permission by key
 * with a grant flag. Below API 23, or when the app targets below 23, permissions are granted at
 * install time. In that case requestPermissions does nothing and hasAllPermissions returns true.
 */
package com.ellano.gt.support

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.ellano.gt.bean.PermissionBean

object PermissionUtils {

    /**
     * 请求尚未授予的权限
     */
    @JvmStatic
    @JvmOverloads
    fun requestPermissions(activity: Activity, permissionBeanList: List<PermissionBean>, requestCode: Int = 101) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return
        }
        if (activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            return
        }

        // The request list is built from each bean's grant flag, not from a live check, so a stale
        // flag can skip a permission or ask again. Results arrive in onRequestPermissionsResult
        // with requestCode, which defaults to 101.
        val missingList = ArrayList<String>()
        for (bean in permissionBeanList) {
            if (!bean.grant) {
                missingList.add(bean.key)
            }
        }
        // When nothing is missing, no dialog is shown.
        if (missingList.size > 0) {
            activity.requestPermissions(missingList.toTypedArray(), requestCode)
        }
    }

    @JvmStatic
    fun shouldShowRationale(activity: Activity, permission: String): Boolean {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
    }


    @JvmStatic
    @TargetApi(Build.VERSION_CODES.M)
    fun hasPermission(context: Context, permission: String): Boolean {
        return ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 判断是否需要验证权限
     */
    @JvmStatic
    fun hasAllPermissions(activity: Activity, permissionBeanList: List<PermissionBean>): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true
        }
        if (activity.applicationInfo.targetSdkVersion < Build.VERSION_CODES.M) {
            return true
        }

        var result = true
        for (bean in permissionBeanList) {
            // Each permission is checked live, and because `and` does not short-circuit, every
            // permission in the list is checked. An empty list returns true.
            result = result and hasPermission(activity, bean.key)
        }
        return result
    }
}
