/*
 * Receives incoming chat messages and the result codes of sent ones.
 */
package com.obtevex.socket.protocol;

import com.obtevex.module.chat.ChatMessage;

public interface MessageListener {

    void onMessageReceived(ChatMessage msg);

    void onMessageAck(int resultCode, long localMsgId);

}
