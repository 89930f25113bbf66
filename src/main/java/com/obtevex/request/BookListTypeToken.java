/*
 * Captures the generic type List<BookInfo>, which Gson needs to turn a JSON array into BookInfo
 * objects.
 */
package com.obtevex.request;

import com.google.gson.reflect.TypeToken;
import com.obtevex.data.result.info.BookInfo;

import java.util.List;

final class BookListTypeToken
    extends TypeToken<List<BookInfo>>
{
    final BookFeedsRequest owner;
    
    BookListTypeToken(BookFeedsRequest request)
    {
        // Gson's TypeToken reads the list type from this subclass's generic superclass.
        super();
        owner = request;
    }
}
