/*
 * Builds the parameter map for the Book.getBookCase call and hands it to ApiClient with the
 * caller's callback. The two-argument overload asks for the first page (type 1, zero cursor); the
 * four-argument one asks for the page after a given book id and time (type 0).
 */
package com.obtevex.module.bookcase;

import com.obtevex.data.result.BookgetBookCaseResult;
import com.obtevex.network.api.ApiCallback;
import com.obtevex.network.api.ApiClient;

import java.util.HashMap;
import java.util.Map;

public final class BookCaseApi {
    public static void loadBookCase(final int uid, final long byBid, final long byBTime, final ApiCallback<BookgetBookCaseResult> callback) {
        requestBookCase(uid, 0, byBid, byBTime, callback);
    }

    public static void loadBookCase(final int uid, final ApiCallback<BookgetBookCaseResult> callback) {
        requestBookCase(uid, 1, 0, 0, callback);
    }

    private static void requestBookCase(final int uid, final int type, final long byBid, final long byBTime, final
                                        ApiCallback<BookgetBookCaseResult> callback) {
        // All four keys are always sent, so a first-page request carries bid and btime as 0.
        Map<String, Object> params = new HashMap<String, Object>();

        params.put("uid", uid);
        params.put("type", type);
        params.put("bid", byBid);
        params.put("btime", byBTime);

        ApiClient.sendApi("Book.getBookCase", params, callback);
    }
}
