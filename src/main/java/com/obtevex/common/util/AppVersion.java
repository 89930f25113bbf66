/*
 * Reads the app's versionName from the PackageManager once and caches it in a static field,
 * looking up and caching the package name on the way.
 */
package com.obtevex.common.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.obtevex.ObteVexApp;
import com.obtevex.common.crash.Logger;

public final class AppVersion {

    private static String packageName = "";
    private static String versionName = "";
    private static int revision = 0;

    public static String getVersionName() {
        // An empty cache means not loaded yet, so after a failure or a null versionName the next
        // call tries again.
        if (StringUtils.isEmpty(versionName)) {
            try {
                PackageManager pm = ObteVexApp.getInstance()
                        .getPackageManager();
                if (StringUtils.isEmpty(packageName)) {
                    packageName = ObteVexApp.getInstance().getPackageName();
                }
                PackageInfo pi = pm.getPackageInfo(packageName, 0);
                versionName = pi.versionName;
            } catch (Exception e) {
                // On failure the error is logged and the empty string is returned.
                Logger.logError();
            }
        }
        return versionName;
    }

}
