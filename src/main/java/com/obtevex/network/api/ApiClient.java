package com.obtevex.network.api;

import com.android.volley.p;
import com.android.volley.r;
import com.obtevex.data.result.base.BaseResult;

import java.lang.reflect.Type;
import java.util.Map;

public final class ApiClient<T> {

	public static <T extends BaseResult> p<T> sendApi( String method, Map<String, Object> params, ApiCallback<T> callback) {
		return sendRequest("http://sampleapp.example/sampleapp/api/api.php", method, params, null,callback);
	}

	public static <T extends BaseResult> p<T> sendRequest(String url, String method,
														  Map<String, Object> params, r retryPolicy, ApiCallback<T> callback) {
		Type responseType = callback == null ? null : callback.type;
		ApiRequest<T> request = new ApiRequest<T>(url, method, params,
				responseType, new ApiCallbackAdapter<T>(callback));
		if (retryPolicy != null) {
			request.a(retryPolicy);
		}
		RequestQueueHolder.getQueue().a(request);
		return request;
	}
}
