/*
 * Fetches user field records through Misc.getUserField. It parses "lists" with Gson into
 * UserFieldInfo objects, which the caller reads as a list or as the first entry.
 */
package com.obtevex.request;

import com.google.gson.reflect.TypeToken;
import com.obtevex.common.util.MessageException;
import com.obtevex.data.result.info.UserFieldInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public final class UserFieldsRequest extends BaseApiRequest
{
    private List<UserFieldInfo> userFields;
    
    /**
     * Asks for field 15 for many users.
     */
    public UserFieldsRequest(Integer[] uidList)
    {
        putParam("fields", new Integer[] { 15 });
        putParam("uids", uidList);
    }
    
    /**
     * Asks for the chosen fields for a single user.
     */
    public UserFieldsRequest(int uid, Integer[] fields)
    {
        putParam("fields", fields);
        putParam("uids", new Integer[] { uid });
    }
    
    @Override
    protected final String getMethodName()
    {
        return "Misc.getUserField";
    }
    
    @Override
    protected final boolean needsLoading()
    {
        return false;
    }
    
    @Override
    protected final void parseBody(String response) throws MessageException
    {
        try
        {
            JSONObject data = new JSONObject(response);
            TypeToken<List<UserFieldInfo>> typeToken = new UserFieldsTypeToken(this);
            // A missing "lists" makes Gson return null, so getUserFields gives an empty list and
            // getFirstUserField gives null.
            userFields = gson.fromJson(data.optString("lists"), typeToken.getType());
        }
        catch (Exception e)
        {
            throw new MessageException("数据解析异常");
        }
    }
    
    public final List<UserFieldInfo> getUserFields()
    {
        if (userFields == null)
        {
            userFields = new ArrayList<UserFieldInfo>();
        }
        return userFields;
    }
    
    /**
     * Returns null when nothing was parsed or the list is empty.
     */
    public final UserFieldInfo getFirstUserField()
    {
        if (userFields != null && userFields.size() > 0)
        {
            return userFields.get(0);
        }
        return null;
    }
}
