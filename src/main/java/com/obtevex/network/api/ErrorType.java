/*
 * Sorts a Volley error into one coarse category by checking its class.
 */
package com.obtevex.network.api;

import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * 错误类型
 */
public enum ErrorType {

	TIMEOUT_ERROR, // 超时
	NETWORK_ERROR, // 网络错误
	NOCONNECTION_ERROR, // 连接错误
	SERVER_ERROR, // 服务器错误
	PARSE_ERROR, // 数据解析错误
    UNKNOWN_ERROR; // 未知错误

	/**
	 * 根据VolleyError转换错误类型
	 * */
	public static ErrorType fromError(VolleyError error) {
		// NoConnectionError is a subclass of NetworkError in Volley, so it must be tested first;
		// the reverse order would report every missing connection as NETWORK_ERROR.
		if (error instanceof NoConnectionError) {
			return NOCONNECTION_ERROR;
		} else if (error instanceof NetworkError) {
			return NETWORK_ERROR;
		} else if (error instanceof TimeoutError) {
			return TIMEOUT_ERROR;
		} else if (error instanceof ParseError) {
			return PARSE_ERROR;
		} else if (error instanceof ServerError) {
			return SERVER_ERROR;
		} else {
			// Also the result for null, since instanceof is false for null.
			return UNKNOWN_ERROR;
		}
	}
}
