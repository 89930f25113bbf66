/*
 * Routes each decoded packet by its command. Incoming chat and system messages become ChatMessage
 * objects, which go to every listener in list order and are then saved to MessageStore. Send
 * acknowledgements go to listeners as onMessageAck. After the command handling, every packet is
 * also offered to the pending one-shot response handlers.
 */
package com.obtevex.socket.protocol;

import com.obtevex.ObteVexApp;
import com.obtevex.cache.MessageStore;
import com.obtevex.common.crash.Logger;
import com.obtevex.module.chat.ChatMessage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class MessageDispatcher {

    /**
     * Iteration order is delivery order; SocketManager puts ChatActivity listeners at the front.
     */
    public ArrayList<MessageListener> listeners = new ArrayList<MessageListener>();

    /**
     * Weak references, so a handler held by nothing else can be collected; a cleared entry is
     * skipped during matching.
     */
    public ArrayList<WeakReference<ResponseHandler>> responseCallbacks = new ArrayList<WeakReference<ResponseHandler>>();

    public MessageDispatcher() {

    }

    public final void addResponseCallback(ResponseHandler callback) {
        synchronized (this.responseCallbacks) {
            this.responseCallbacks.add(new WeakReference<ResponseHandler>(callback));
        }
    }

    public final void dispatchPacket(int cmd, Packet packet) {
        Logger.debug();
        switch (cmd) {
            case 257: {
                ObteVexApp.onSocketLogin();
                break;
            }
            case 513: {
                this.handleMessageAck(packet);
                break;
            }
            case 514: {
                // Moves the position past the 10-byte header, so the reads below start at the
                // body.
                packet.setHeaderLength();
                final int senderId = packet.readInt();
                final int msgType = packet.readInt();
                final String content = packet.readString();
                // The time arrives as an int in seconds and is turned into milliseconds below; for
                // example 60 becomes 60000.
                final long time = packet.readInt();
                // Sender 0 means a system message; only type 1001 is handled, as JSON.
                if (senderId == 0) {
                    if (msgType != 1001) {
                        break;
                    }
                    this.handleSystemMessage(content);
                    break;
                } else {
                    ChatMessage msg = new ChatMessage();
                    msg.setSenderId(senderId);
                    msg.setTime(time * 1000L);
                    msg.setContent(content);
                    if (senderId == 0) {
                        msg.setCid("TS");
                    } else {
                        msg.setCid("TUS" + senderId);
                    }
                    Logger.info();
                    dispatchChatMessage(msg);
                    break;
                }
            }
            case 28673: {
                packet.setHeaderLength();
                String content = packet.readString();
                break;
            }
            // Body layout is an int that is skipped, an int message type, then a string.
            case 28674: {
                packet.setHeaderLength();
                packet.readInt();
                final int msgType = packet.readInt();
                String content = packet.readString();
                if (msgType == 1001) {
                    // 去掉转义用的反斜杠，保留被转义的反斜杠
                    content = content.replace("\\\\", "escmark2015").replace("\\", "").replace("escmark2015", "\\");
                    handleSystemMessage(content);
                    break;
                } else {
                    break;
                }
            }
            default:
                break;
        }
        // Runs for every command, including those not handled above. Only the first live handler
        // that returns true is removed, so at most one pending request is completed per packet.
        synchronized (responseCallbacks) {
            Iterator<WeakReference<ResponseHandler>> it = responseCallbacks.iterator();
            WeakReference<ResponseHandler> matched = null;
            while (it.hasNext()) {
                WeakReference<ResponseHandler> current = it.next();
                ResponseHandler callback = current.get();
                if (callback != null && callback.handleResponse(cmd, packet)) {
                    matched = current;
                    break;
                }
            }
            // 只移除已处理此响应的回调
            if (matched != null) {
                responseCallbacks.remove(matched);
            }
        }
    }


    /**
     * Listeners run first, then the message is stored.
     */
    public final void dispatchChatMessage(ChatMessage msg) {
        for (MessageListener listener : this.listeners) {
            listener.onMessageReceived(msg);
        }
        MessageStore.getInstance().saveMessage(msg);
    }

    /**
     * Ack body is a long message id, an int receiver id (read only to move past it), then an int
     * result code.
     */
    private void handleMessageAck(Packet packet) {
        packet.setHeaderLength();
        final long msgId = packet.readLong();
        final int receiverId = packet.readInt();
        final int ackCode = packet.readInt();
        for (MessageListener listener : this.listeners) {
            listener.onMessageAck(ackCode, msgId);
        }
    }

    /**
     * Only JSON with type 1 becomes a system chat message with cid "TS"; a missing type reads as 0
     * and is ignored, and a JSON parse error is printed and dropped.
     */
    private void handleSystemMessage(String content) {
        try {
            JSONObject data = new JSONObject(content);
            if (data.optInt("type") == 1) {
                long time = data.optLong("time") * 1000L;
                String systemMsg = data.optString("msg");
                ChatMessage msg = new ChatMessage();
                msg.setCid("TS");
                msg.setTime(time);
                msg.setContent(systemMsg);
                Logger.info();
                dispatchChatMessage(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
