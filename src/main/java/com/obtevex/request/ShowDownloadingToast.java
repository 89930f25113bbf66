/*
 * Runnable that downloadApk posts at its start, showing a toast that the new version is
 * downloading in the background.
 */
package com.obtevex.request;

import com.obtevex.common.util.UiHelper;

final class ShowDownloadingToast
    implements Runnable
{
    final ApkUpdateRequest owner;
    
    ShowDownloadingToast(ApkUpdateRequest request)
    {
        owner = request;
    }
    
    @Override
    public final void run()
    {
        UiHelper.showCustomToast("新版本正在后台下载中...");
    }
}
