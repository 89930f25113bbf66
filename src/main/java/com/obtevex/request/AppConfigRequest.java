/*
 * Fetches config field 11 and saves the about and thanks HTML and the chat server address into
 * UserSession. If a user id is set and no chat session exists yet, it also starts chat.
 */
package com.obtevex.request;

import com.obtevex.ObteVexApp;
import com.obtevex.common.util.MessageException;
import com.obtevex.data.AppConfig;
import com.obtevex.data.UserSession;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AppConfigRequest extends BaseApiRequest
{
    public AppConfigRequest()
    {
        putParam("fields", new Integer[] { 11 });
    }
    
    @Override
    protected final String getMethodName()
    {
        return "Misc.getconfig";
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
            // A missing aboutUs or thanksInfo object throws here, so nothing at all is stored.
            String aboutUs = data.getJSONObject("aboutUs").optString("desc", "");
            String thanksInfo = data.getJSONObject("thanksInfo").optString("desc", "");
            JSONArray jsonArray = data.getJSONArray("hall_server");
            if (jsonArray != null)
            {
                // hall_server is read as [host, port]. Host and port are stored before startChat
                // is called.
                String host = jsonArray.getString(0);
                int port = jsonArray.getInt(1);
                UserSession.getInstance().setChatHost(host);
                UserSession.getInstance().setChatPort(port);
                // Chat starts only when the uid is positive and no chat session exists, so
                // repeated config calls don't start a second one.
                if (AppConfig.getInstance().getUid() > 0 && ObteVexApp.getInstance().getChatSession() == null)
                {
                    ObteVexApp.getInstance().startChat();
                }
            }
            // The HTML is saved only after the server address is handled, so a bad hall_server
            // array leaves both texts unset.
            UserSession.getInstance().setAboutHtml(aboutUs);
            UserSession.getInstance().setThanksHtml(thanksInfo);
        }
        catch (Exception e)
        {
            throw new MessageException("数据解析异常");
        }
    }
}
