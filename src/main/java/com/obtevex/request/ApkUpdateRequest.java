/*
 * Asks the config API for version data and stores the update type in UserSession. For type 3 it
 * downloads the APK right away inside parseBody. getType exposes the type, and showUpdateDialog
 * lets the user start downloadApk on a new thread. downloadApk resumes at a byte offset with a
 * Range request and retries up to three times. On success it posts an install intent through the
 * handler, then throws a marker MessageException to end the request. The helper Runnables and
 * listeners reach back through their owner field.
 */
package com.obtevex.request;

import android.app.Dialog;
import android.os.Environment;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.obtevex.R;
import com.obtevex.ObteVexApp;
import com.obtevex.common.callback.Marker;
import com.obtevex.common.util.MessageException;
import com.obtevex.data.UserSession;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public final class ApkUpdateRequest extends BaseApiRequest
{
    private String desc;
    private int type;
    private String versionName;
    String url;
    boolean confirmed;
    private Marker loadingView;
    private boolean forced;
    /**
     * Created when the request is built, so the posted toasts and the install task run on that
     * thread's Looper.
     */
    private Handler handler = new Handler();
    private int retryCount = 0;
    /**
     * The offset where the next Range request resumes. It is kept across retries within one
     * downloadApk call.
     */
    private long downloadedBytes = 0L;
    /**
     * The Content-Length from the probe connection, which is -1 when the server gives none.
     */
    private int totalBytes = 0;
    File apkFile = null;
    private RandomAccessFile outputStream = null;
    private Object lock = new Object();
    
    public ApkUpdateRequest()
    {
        // Sent under "param" by the base class; parseBody expects a "version" object in the reply.
        putParam("fields", new Integer[] { 4 });
        loadingView = null;
    }
    
    @Override
    protected final String getMethodName()
    {
        return "Misc.getconfig";
    }
    
    @Override
    protected final boolean needsLoading()
    {
        // forceUpdate must be called before enqueue. The loading dialog is only created there, but
        // the deliver methods dismiss it whenever this returns true.
        return forced;
    }
    
    @Override
    protected final void parseBody(String response) throws MessageException
    {
        try
        {
            JSONObject data = new JSONObject(response);
            JSONObject versionJson = data.getJSONObject("version");
            // A missing type reads as 0. Only type 3 acts here; types 1 and 2 are only stored.
            type = versionJson.optInt("type", 0);
            desc = versionJson.optString("desc");
            versionName = versionJson.optString("ver");
            url = versionJson.optString("url");
            UserSession.getInstance().setUpdateType(type);
            switch (type)
            {
                case 3:
                    // This blocks the parsing thread for the whole download, sleeps included. On
                    // success it ends by throwing the marker MessageException that the next catch
                    // passes on.
                    downloadApk(url);
                    break;
                case 2:
                    break;
                case 1:
                    break;
            }
        }
        catch (MessageException e)
        {
            // 静默下载结束时抛出的无提示异常，原样交给deliverError
            throw e;
        }
        catch (Exception e)
        {
            // Any other failure, JSON errors included, becomes the generic parse message.
            throw new MessageException("数据解析异常");
        }
    }
    
    public final void forceUpdate()
    {
        forced = true;
    }
    
    public final void showUpdateDialog()
    {
        // The dialog is not cancelable, so it closes only through the confirm or cancel button.
        Dialog dialog = new Dialog(ObteVexApp.getInstance().currentActivity(), R.style.dialog);
        dialog.setContentView(R.layout.dialog_update_confirm);
        dialog.setCancelable(false);
        TextView textView = (TextView) dialog.findViewById(R.id.message);
        textView.setText((new StringBuilder("检测到最新版本V")).append(versionName).append(", 是否更新?").toString());
        Button button = (Button) dialog.findViewById(R.id.confirm_btn);
        button.setOnClickListener(new UpdateConfirmListener(this, dialog));
        ((Button) dialog.findViewById(R.id.cancel_btn)).setOnClickListener(new UpdateCancelListener(this, dialog));
        dialog.show();
    }
    
    public final int getType()
    {
        return type;
    }
    
    public final void downloadApk(String url) throws MessageException
    {
        // The toast is posted through the handler because this method may run off the UI thread.
        handler.post(new ShowDownloadingToast(this));
        File file = new File(Environment.getExternalStorageDirectory(), "obtevex/apks");
        // If the folder can't be created, the method returns silently, with no download and no
        // toast.
        if (file.exists() || file.mkdirs())
        {
            int count = 1;
            // For example, versionName "2.1" gives obtevex2.1.apk.
            apkFile = new File(file, (new StringBuilder("obtevex")).append(versionName).append(".apk").toString());
            if (apkFile.exists() && apkFile.isFile())
            {
                apkFile.delete();
            }
            // The old file was just deleted, so length() gives 0 here and a fresh call fetches the
            // whole file.
            downloadedBytes = apkFile.length();
            // Up to three attempts, waiting longer after each failure
            while (count < 4) 
            {
                HttpURLConnection conn = null;
                try
                {
                    // This first connection only reads Content-Length and then disconnects.
                    conn = (HttpURLConnection)new URL(url).openConnection();
                    totalBytes = conn.getContentLength();
                    conn.disconnect();
                    if (totalBytes <= 0)
                    {
                        // A length of zero or less counts as a failed attempt and is handled by
                        // the IOException catch.
                        throw new IOException("content length error");
                    }
                    // When every byte is already written, the transfer is skipped and the install
                    // is posted directly.
                    if (downloadedBytes < totalBytes)
                    {
                        conn = (HttpURLConnection)new URL(url).openConnection();
                        conn.setRequestMethod("GET");
                        // For example, downloadedBytes 1000 sends "bytes=1000-", so a retry
                        // continues where a broken attempt stopped.
                        conn.setRequestProperty("RANGE", (new StringBuilder("bytes=")).append(downloadedBytes).append("-").toString());
                        InputStream inputStream = conn.getInputStream();
                        outputStream = new RandomAccessFile(apkFile, "rw");
                        // The seek puts the resumed bytes right after the ones already written.
                        outputStream.seek(downloadedBytes);
                        byte buffer[] = new byte[4096];
                        int readed;
                        while ((readed = inputStream.read(buffer)) != -1) 
                        {
                            outputStream.write(buffer, 0, readed);
                            downloadedBytes += readed;
                        }
                        inputStream.close();
                        // The file size is fixed at totalBytes, cutting off any extra bytes.
                        outputStream.setLength(totalBytes);
                        outputStream.close();
                        downloadedBytes = totalBytes;
                        conn.disconnect();
                    }
                    handler.post(new InstallApkTask(this));
                    resultCode = -111;
                    // This is not an IOException, so it leaves the retry loop and the method at
                    // once.
                    throw new MessageException(null);
                }
                catch (IOException e)
                {
                    // 出错时断开连接，同时关闭其输入流
                    if (conn != null)
                    {
                        conn.disconnect();
                    }
                    try
                    {
                        if (outputStream != null)
                        {
                            outputStream.close();
                        }
                    }
                    catch (IOException ioEx)
                    {
                    }
                    // The waits grow with the attempt: after attempt 1 it sleeps 1 s and after
                    // attempt 2 it sleeps 2 s. After attempt 3 it posts the failure toast, count
                    // becomes 4, and the method returns without an exception.
                    if (count == 3)
                    {
                        handler.post(new ShowDownloadFailedToast(this));
                    }
                    else
                    {
                        try
                        {
                            Thread.sleep(count * 1000);
                        }
                        catch (InterruptedException interruptEx)
                        {
                        }
                    }
                    count++;
                }
            }
        }
    }
}
