package com.obtevex.request;

import android.content.Intent;
import android.net.Uri;

import com.obtevex.ObteVexApp;

final class InstallApkTask
    implements Runnable
{
    final ApkUpdateRequest owner;
    
    InstallApkTask(ApkUpdateRequest updaterequest)
    {
        owner = updaterequest;
    }
    
    @Override
    public final void run()
    {
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(0x10000000);
        intent.setDataAndType(Uri.fromFile(owner.apkFile), "application/vnd.android.package-archive");
        ObteVexApp.getInstance().startActivity(intent);
    }
}
