/*
 * Common base of the API result types: subclasses add the parsed payload, while result and
 * serverTime carry no @Expose and are filled through the setters.
 */
package com.obtevex.data.result.base;

/**
 * API返回结果基类。result和服务器时间取自返回数据的外层（不在ret中），由ApiRequest设置。
 */
public class BaseResult {

	private int result;// 结果码，1为成功

	private long serverTime;// 服务器时间（毫秒）

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public void setServerTime(long serverTime) {
		this.serverTime = serverTime;
	}
}
