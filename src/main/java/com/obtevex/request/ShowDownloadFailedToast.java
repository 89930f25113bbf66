/*
 * Runnable that ApkUpdateRequest posts after the third failed download attempt, showing a toast
 * asking the user to check the network.
 */
package com.obtevex.request;

import com.obtevex.common.util.UiHelper;

final class ShowDownloadFailedToast
    implements Runnable
{
    final ApkUpdateRequest owner;
    
    ShowDownloadFailedToast(ApkUpdateRequest request)
    {
        owner = request;
    }
    
    @Override
    public final void run()
    {
        UiHelper.showCustomToast("更新版本失败！请检查网络是否正常");
    }
}
