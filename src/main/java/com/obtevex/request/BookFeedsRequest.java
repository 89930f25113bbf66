/*
 * Pages through book feeds from a given book id and time. It sends direction, bid and btime, then
 * parses "list" into BookInfo objects and "more" into an int. getBookList never returns null.
 */
package com.obtevex.request;

import com.google.gson.reflect.TypeToken;
import com.obtevex.common.util.MessageException;
import com.obtevex.data.result.info.BookInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class BookFeedsRequest extends BaseApiRequest
{
    private List<BookInfo> bookList;
    private int more;
    
    public BookFeedsRequest(int direction, long bookId, long timestamp)
    {
        // The constructor argument direction is sent as "type", and the other two as "bid" and
        // "btime".
        putParam("type", direction);
        putParam("bid", bookId);
        putParam("btime", timestamp);
    }
    
    @Override
    protected final String getMethodName()
    {
        return "Book.getFeeds";
    }
    
    @Override
    protected final void parseBody(String response) throws MessageException
    {
        try
        {
            JSONObject bookFeedsResult = new JSONObject(response);
            TypeToken<List<BookInfo>> typeToken = new BookListTypeToken(this);
            // A missing "list" gives an empty string, which Gson turns into null; getBookList then
            // returns an empty list. Gson syntax errors are not caught here and reach the base
            // class's general catch.
            bookList = gson.fromJson(bookFeedsResult.optString("list"), typeToken.getType());
            // more is 0 when the key is absent.
            more = bookFeedsResult.optInt("more");
        }
        catch (JSONException e)
        {
            throw new MessageException("数据解析异常", e);
        }
    }
    
    public final List<BookInfo> getBookList()
    {
        if (bookList == null)
        {
            bookList = new ArrayList<BookInfo>();
        }
        return bookList;
    }
    
    public final int getMore()
    {
        return more;
    }
}
