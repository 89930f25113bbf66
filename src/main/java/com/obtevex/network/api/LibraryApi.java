/*
 * Wraps the Library.quit API call, passing the caller's parameters and typed callback to
 * ApiClient.sendApi; the returned request is discarded.
 */
package com.obtevex.network.api;

import com.obtevex.data.result.LibraryQuitResult;

import java.util.HashMap;

public final class LibraryApi {

    /**
     * 退出图书馆
     *
     * @param params  参数
     * @param callback 回调
     */
    public static void quitLibrary(HashMap<String, Object> params, ApiCallback<LibraryQuitResult> callback) {
        ApiClient.sendApi("Library.quit", params, callback);
    }
}
