/*
 * Builds parameter maps for book and library searches and passes them to ApiClient, which reports
 * results through the caller's callback.
 */
package com.obtevex.module.search;

import com.obtevex.data.result.BookSearchBookResult;
import com.obtevex.data.result.LibrarySearchResult;
import com.obtevex.network.api.ApiCallback;
import com.obtevex.network.api.ApiClient;

import java.util.HashMap;

/**
 * 搜索的网络请求
 */
public class SearchManager {

    private static SearchManager instance;

    private SearchManager() {
    }

    public static SearchManager getInstance() {
        // Creates the single instance on the first call. The second check inside the lock stops a
        // thread that waited on the lock from creating another.
        if (instance == null) {
            synchronized (SearchManager.class) {
                if (instance == null) {
                    instance = new SearchManager();
                }
            }
        }
        return instance;
    }

    // 搜索图书
    public static void searchBook(int type, String search, long range, long bid, long time, ApiCallback<BookSearchBookResult> cb) {
        HashMap<String, Object> conditions = new HashMap<>();
        conditions.put("type", type);
        conditions.put("search", search);
        // Book search sends the time under the key btime, while library search uses time.
        conditions.put("btime", time);
        // Both searches send the range under the key rang.
        conditions.put("rang", range);
        conditions.put("bid", bid);
        ApiClient.sendApi("Book.searchBook", conditions, cb);
    }

    // 搜索图书馆
    public static void searchLibrary(int type, String search, long range, int libid, long time, ApiCallback<LibrarySearchResult> cb) {
        HashMap<String, Object> conditions = new HashMap<>();
        conditions.put("type", type);
        conditions.put("search", search);
        conditions.put("time", time);
        conditions.put("rang", range);
        conditions.put("libid", libid);
        ApiClient.sendApi("Library.search", conditions, cb);
    }
}
