/*
 * Sends a book report to the server. reportBook packs the book id, owner id and report type into a
 * parameter map and passes it, with the API method name, to ApiClient.sendApi, which delivers the
 * typed result to the callback. prepare returns one lazily created shared instance.
 */
package com.obtevex.module.bookreport;

import com.obtevex.data.result.BookReportBookResult;
import com.obtevex.network.api.ApiCallback;
import com.obtevex.network.api.ApiClient;

import java.util.HashMap;

/**
 * 举报书籍接口（Book.reportBook）
 */
public final class BookReportApi {

    /**
     * Singleton instance.
     */
    private static BookReportApi instance;

    private BookReportApi() {
    }

    /**
     * Returns the instance of this class, creating it on first use.
     */
    public static BookReportApi prepare() {
        // The check outside the lock skips synchronizing once the instance exists; the check
        // inside stops two threads from both creating it.
        if (instance == null) {
            synchronized (BookReportApi.class) {
                if (instance == null) {
                    instance = new BookReportApi();
                }
            }
        }
        return instance;
    }

    /**
     * @param bid      被举报书籍的id
     * @param uid      书主的用户id
     * @param type     举报类型：0抄袭，1色情，2违法，3垃圾信息
     * @param callback 回调
     */
    public static void reportBook(long bid, int uid, int type, ApiCallback<BookReportBookResult> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // The values are boxed as Long and Integer, so the map keeps their numeric types for
        // sending.
        params.put("bid", bid);
        params.put("uid", uid);
        params.put("type", type);
        ApiClient.sendApi("Book.reportBook", params, callback);
    }
}
