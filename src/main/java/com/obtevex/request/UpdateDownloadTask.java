/*
 * Runnable run on its own thread that downloads the APK from the URL that ApkUpdateRequest parsed.
 */
package com.obtevex.request;

import com.obtevex.common.util.MessageException;

final class UpdateDownloadTask implements Runnable
{
    final UpdateConfirmListener confirmListener;
    
    UpdateDownloadTask(UpdateConfirmListener confirmListener)
    {
        this.confirmListener = confirmListener;
    }
    
    @Override
    public final void run()
    {
        try
        {
            confirmListener.owner.downloadApk(confirmListener.owner.url);
        }
        catch (MessageException e)
        {
            // Here even a successful download ends in the marker MessageException. No Volley
            // delivery exists on this path, so it is only printed.
            e.printStackTrace();
        }
    }
}
