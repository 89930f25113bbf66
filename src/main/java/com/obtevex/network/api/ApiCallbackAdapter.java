package com.obtevex.network.api;

import com.android.volley.ad;
import com.obtevex.data.result.base.BaseResult;

final class ApiCallbackAdapter<T extends BaseResult> implements ResponseListener<T> {

	private final ApiCallback<T> callback;

	ApiCallbackAdapter(ApiCallback<T> callback) {
		this.callback = callback;
	}

	@Override
	public final void a(T result) {
		if (callback != null) {
			callback.onSuccess(result);
		}
	}

	@Override
	public final void a(ad error) {
		if (callback != null) {
			ErrorType.fromError(error);
			callback.onError();
		}
	}
}
