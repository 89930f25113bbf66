package com.obtevex.network.api;

import com.android.volley.Response;

/**
 * 合并请求的成功回调与错误回调
 */
public interface ResponseListener<T> extends Response.ErrorListener, Response.Listener<T> {

}
