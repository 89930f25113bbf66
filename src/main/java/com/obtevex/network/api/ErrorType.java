package com.obtevex.network.api;

import com.android.volley.ab;
import com.android.volley.ac;
import com.android.volley.ad;
import com.android.volley.l;
import com.android.volley.n;
import com.android.volley.o;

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
	public static ErrorType fromError(ad error) {
		if (error instanceof n) {
			return NOCONNECTION_ERROR;
		} else if (error instanceof l) {
			return NETWORK_ERROR;
		} else if (error instanceof ac) {
			return TIMEOUT_ERROR;
		} else if (error instanceof o) {
			return PARSE_ERROR;
		} else if (error instanceof ab) {
			return SERVER_ERROR;
		} else {
			return UNKNOWN_ERROR;
		}
	}
}
