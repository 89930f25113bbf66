/*
 * Bridges Volley's combined listener to an ApiCallback, forwarding parsed results to onSuccess and
 * request errors to onError; a null callback turns both paths into no-ops.
 */
package com.obtevex.network.api;

import com.android.volley.VolleyError;
import com.obtevex.data.result.base.BaseResult;

final class ApiCallbackAdapter<T extends BaseResult> implements ResponseListener<T> {

	private final ApiCallback<T> callback;

	ApiCallbackAdapter(ApiCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	public final void onResponse(T result) {
		if (callback != null) {
			callback.onSuccess(result);
		}
	}

	@Override
	public final void onErrorResponse(VolleyError error) {
		if (callback != null) {
			ErrorType.fromError(error);
			callback.onError();
		}
	}
}
