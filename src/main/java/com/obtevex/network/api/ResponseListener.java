package com.obtevex.network.api;

import com.android.volley.x;
import com.android.volley.y;

/**
 * 合并请求的成功回调与错误回调
 */
public interface ResponseListener<T> extends x, y<T> {

}
