/*
 * Runnable posted by downloadApk that asks the system to install the downloaded APK.
 */
package com.obtevex.request;

import android.content.Intent;
import android.net.Uri;

import com.obtevex.ObteVexApp;

final class InstallApkTask
    implements Runnable
{
    final ApkUpdateRequest owner;
    
    InstallApkTask(ApkUpdateRequest request)
    {
        owner = request;
    }
    
    @Override
    public final void run()
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // apkFile is read when the task runs, so it is the file that downloadApk last assigned.
        intent.setDataAndType(Uri.fromFile(owner.apkFile), "application/vnd.android.package-archive");
        // startActivity is called on the app instance rather than an Activity, which is why the
        // new-task flag is set.
        ObteVexApp.getInstance().startActivity(intent);
    }
}
