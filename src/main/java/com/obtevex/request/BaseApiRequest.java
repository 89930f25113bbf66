/*
 * Base for API calls sent as POST through the shared Volley queue. The constructor fills in common
 * fields, and subclasses name the method and add their own fields through putParam. getParams
 * sends everything as one JSON string under the form key "api". parseNetworkResponse checks the
 * result code, records the server clock offset and passes "ret" to the subclass parseBody. The
 * deliver methods close the optional loading dialog, show error toasts and notify the listener.
 */
package com.obtevex.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.obtevex.common.imageloader.ImageOptions;
import com.obtevex.common.util.AppVersion;
import com.obtevex.common.util.MessageException;
import com.obtevex.common.util.UiHelper;
import com.obtevex.data.AppConfig;
import com.obtevex.data.LocationData;
import com.obtevex.loading.LoadingDialog;
import com.obtevex.network.api.RequestQueueHolder;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseApiRequest extends Request<String>
{
    private static final String API_URL = "http://books.example/reader/api/api.php";
    protected Gson gson;
    protected ResultListener listener;
    private Map<String, Object> params;
    private Map<String, Object> extraParams = null;
    protected int resultCode;
    private LoadingDialog loadingDialog;

    public BaseApiRequest()
    {
        // No error listener is passed because errors are handled in the deliverError override.
        super(Method.POST, API_URL, null);
        params = new HashMap<String, Object>();
        params.put("api", 1);
        params.put("langtype", 1);
        // This is called from the base constructor before subclass fields are set, so overrides
        // must return a constant.
        params.put("method", getMethodName());
        params.put("uid", AppConfig.getInstance().getUid());
        // The timestamp is taken when the request is built, not when it is sent.
        params.put("time", System.currentTimeMillis());
        params.put("version", AppVersion.getVersionName());

        LocationData loc = AppConfig.getInstance().getLocation();
        if (loc != null)
        {
            params.put("location", loc.toString());
        }

        // Objects are read and written with only their @Expose fields; plain values, arrays and
        // maps are written whole.
        gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().enableComplexMapKeySerialization().create();
    }

    protected abstract String getMethodName();

    protected boolean needsLoading()
    {
        return false;
    }

    public final void setListener(ResultListener listener)
    {
        this.listener = listener;
    }

    public final void send(Object tag)
    {
        setTag(tag);
        enqueue();
    }

    public final void enqueue()
    {
        // The dialog exists only if needsLoading is true at this moment. The deliver methods ask
        // again, so the answer must not change in between.
        if (needsLoading())
        {
            loadingDialog = new LoadingDialog();
            loadingDialog.show();
        }
        RequestQueueHolder.getQueue().add(this);
    }

    public final void putParam(String key, Object value)
    {
        // The extras map is created on the first call, and a repeated key overwrites the earlier
        // value.
        if (extraParams == null)
        {
            extraParams = new HashMap<String, Object>();
        }
        extraParams.put(key, value);
    }

    @Override
    public final String getUrl()
    {
        return API_URL;
    }

    @Override
    protected final Map<String, String> getParams() 
    {
        Map<String, String> params = new HashMap<String, String>();
        
        if (this.extraParams != null)
        {
            // The extras are nested under "param". For example, the body becomes
            // {"api":1,…,"method":"Book.delBook","param":{"bid":5}}.
            this.params.put("param", this.extraParams);
        }

        // Volley form-encodes this one-entry map, so the whole body is api=<json>.
        params.put("api", gson.toJson(this.params));
        
        return params;
    }

    protected void parseBody(String response) throws MessageException
    {

    }

    @Override
    protected final Response<String> parseNetworkResponse(NetworkResponse response)
    {
        String parsed;
        try
        {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            Log.e("--parsed---", parsed);
            
            JSONObject rawResult = new JSONObject(parsed);
            // A missing "result" throws JSONException and ends as the generic parse message.
            resultCode = rawResult.getInt("result");
            String ret = "";
            if (rawResult.has("time"))
            {
                // Offset between the server clock and the local clock
                ImageOptions.lastUpdate = rawResult.getLong("time") - System.currentTimeMillis();
            }
            if (rawResult.has("ret"))
            {
                ret = rawResult.getString("ret");
            }
            // Any result other than 1 fails with the server's resultMsg, which is empty when
            // absent. parseBody is skipped in that case.
            if (resultCode != 1)
            {
                String errorMsg = rawResult.optString("resultMsg");
                return Response.error(new VolleyError(new MessageException(errorMsg)));
            }
            // An empty or missing ret skips parseBody, and the request still succeeds.
            if (!TextUtils.isEmpty(ret))
            {
                parseBody(ret);
            }
        }
        catch (Exception e)
        {
            if (e instanceof JSONException || e instanceof UnsupportedEncodingException)
            {
                return Response.error(new VolleyError(new MessageException("数据解析异常")));
            }
            // A MessageException from parseBody is wrapped as it is, so deliverError shows its own
            // text.
            return Response.error(new VolleyError(e));
        }
        // deliverResponse ignores this string, so subclasses hand back their data through fields
        // set in parseBody.
        return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected final void deliverResponse(String response)
    {
        if (needsLoading())
        {
            loadingDialog.dismiss();
        }
        if (listener != null)
        {
            listener.onSuccess();
        }
    }

    @Override
    public final void deliverError(VolleyError error)
    {
        if (needsLoading())
        {
            loadingDialog.dismiss();
        }
        if (error != null)
        {
            // A MessageException cause is checked first. Other error types not listed below show
            // no toast.
            if (error.getCause() instanceof MessageException)
            {
                String errorMsg = ((MessageException) error.getCause()).getErrorMsg();
                UiHelper.showCustomToast(errorMsg);
            }
            else if (error instanceof ServerError)
            {
                UiHelper.showCustomToast("服务器异常");
            }
            else if (error instanceof NoConnectionError)
            {
                UiHelper.showCustomToast("请检查您的网络");
            }
            else if (error instanceof TimeoutError)
            {
                UiHelper.showCustomToast("链接超时");
            }

        }
        // onError runs after any toast, whatever the error type.
        if (listener != null)
        {
            listener.onError();
        }
    }
}
