/*
 * Base for typed API callbacks. The constructor records the concrete type argument of the subclass
 * so the response can be deserialized into it, and outcomes arrive through onSuccess or onError.
 */
package com.obtevex.network.api;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * API调用回调
 *
 * @param <T>
 *            API返回数据类型
 */
public abstract class ApiCallback<T> {

	public Type type;

	public ApiCallback() {
		// 取子类声明的泛型参数类型
        Type superClass = getClass().getGenericSuperclass();
        // Needs a direct subclass that binds T, for example an anonymous
        // ApiCallback<LibraryQuitResult>; otherwise the cast throws ClassCastException.
        Type type = ((ParameterizedType) superClass).getActualTypeArguments()[0];
        this.type = type;
	}

	public abstract void onSuccess(T result);

	public abstract void onError();
}
