/*
 * Sends a suggestion with a description and a URL through Misc.suggest, showing the loading dialog
 * while the request runs.
 */
package com.obtevex.request;

public final class SuggestRequest extends BaseApiRequest
{
    public SuggestRequest(String desc, String url)
    {
        putParam("desc", desc);
        putParam("url", url);
    }
    
    @Override
    protected final String getMethodName()
    {
        return "Misc.suggest";
    }

    @Override
    protected final boolean needsLoading()
    {
        return true;
    }
}
