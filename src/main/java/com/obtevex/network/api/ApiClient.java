/*
 * Builds an ApiRequest from an API method name and parameters, taking the response type captured
 * by the callback. It enqueues the request on the shared Volley queue and returns it so callers
 * can cancel it.
 */
package com.obtevex.network.api;

import com.android.volley.Request;
import com.obtevex.data.result.base.BaseResult;

import java.lang.reflect.Type;
import java.util.Map;

public final class ApiClient<T> {

	public static <T extends BaseResult> Request<T> sendApi( String method, Map<String, Object> params, ApiCallback<T> callback) {
		// Plain API calls go to the fixed endpoint and carry no file.
		return sendRequest("http://sampleapp.example/sampleapp/api/api.php", method, params, null,callback);
	}

	public static <T extends BaseResult> Request<T> sendRequest(String url, String method,
														  Map<String, Object> params, FormFile file, ApiCallback<T> callback) {
		// With no callback the adapter ignores both success and error.
		Type responseType = callback == null ? null : callback.type;
		ApiRequest<T> request = new ApiRequest<T>(url, method, params,
				responseType, new ApiCallbackAdapter<T>(callback));
		if (file != null) {
			request.addFile(file);
		}
		// Throws RuntimeException if RequestQueueHolder.init has not run yet.
		RequestQueueHolder.getQueue().add(request);
		return request;
	}
}
