/*
 * Deletes one book by id through Book.delBook, showing the loading dialog while the request runs.
 */
package com.obtevex.request;

public final class DeleteBookRequest extends BaseApiRequest
{
    public DeleteBookRequest(long bookId)
    {
        putParam("bid", bookId);
    }
    
    @Override
    protected final String getMethodName()
    {
        return "Book.delBook";
    }
    
    @Override
    protected final boolean needsLoading()
    {
        return true;
    }
}
