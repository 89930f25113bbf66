/*
 * Captures the generic type List<UserFieldInfo> so Gson can turn the "lists" array into
 * UserFieldInfo objects.
 */
package com.obtevex.request;

import com.google.gson.reflect.TypeToken;
import com.obtevex.data.result.info.UserFieldInfo;

import java.util.List;

final class UserFieldsTypeToken
    extends TypeToken<List<UserFieldInfo>>
{
    final UserFieldsRequest owner;
    
    UserFieldsTypeToken(UserFieldsRequest request)
    {
        super();
        owner = request;
    }
}
