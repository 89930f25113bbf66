/*
 * Callback telling callers that an API request finished or failed.
 */
package com.obtevex.request;

public interface ResultListener
{
    void onSuccess();
    
    void onError();
}
