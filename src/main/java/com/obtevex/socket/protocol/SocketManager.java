/*
 * Links the app to one socket connection. It builds login, chat, ping and request packets, and
 * sends received packets to a MessageDispatcher. Each outgoing packet comes from the pool, is
 * started with expand(cmd), gets its body fields, and gets writeLength last, so the header length
 * covers the whole body. Request methods register their ResponseHandler before sending, so the
 * reply can be matched by the dispatcher.
 */
package com.obtevex.socket.protocol;

import com.obtevex.common.crash.Logger;
import com.obtevex.data.result.socket.BlacklistRet;
import com.obtevex.data.result.socket.FollowRet;
import com.obtevex.data.result.socket.UsersListRet;
import com.obtevex.module.chat.ChatActivity;
import com.obtevex.module.chat.ChatMessage;

public final class SocketManager implements com.obtevex.net.socket.SocketCallback {
    private int userId;
    private String token;

    private PacketCreator socket = new PacketCreator();
    private MessageDispatcher dispatcher;

    public SocketManager() {
        // Registers this object as the connection's callback, so packets and state changes come
        // back here.
        this.socket.setSocketEvent(this);
        this.dispatcher = new MessageDispatcher();
    }

    /**
     * Returns false and adds nothing if the listener is already present.
     */
    public final boolean addListener(MessageListener listener) {
        MessageDispatcher dispatch = this.dispatcher;
        if (!dispatch.listeners.contains(listener)) {
            // 聊天界面优先收到消息
            if (listener instanceof ChatActivity) {
                dispatch.listeners.add(0, listener);
            } else {
                dispatch.listeners.add(listener);
            }
            Logger.info();
            return true;
        }
        return false;
    }

    public final void removeListener(MessageListener listener) {
        this.dispatcher.listeners.remove(listener);
    }

    public final void deliverMessage(ChatMessage msg) {
        this.dispatcher.dispatchChatMessage(msg);
    }

    /**
     * After this, dispatcher and socket are null; sendLogin checks for that and returns early.
     */
    public final void destroy() {
        if (this.dispatcher != null) {
            MessageDispatcher dispatch = this.dispatcher;
            if (dispatch.listeners != null) {
                dispatch.listeners.clear();
            }
            this.dispatcher = null;
        }

        if (this.socket != null) {
            this.socket.close();
            this.socket = null;
        }
    }

    @Override
    public final void sendLogin() {
        PacketCreator socket = this.socket;
        if (socket == null) {
            Logger.debug();
            return;
        }
        Packet packet = Packet.obtain();
        packet.expand(257);
        packet.writeInt(userId);
        packet.writeString(token);
        // Writes the body length (position minus the 10-byte header) into bytes 6 to 9, so it must
        // come after all body writes.
        packet.writeLength();
        socket.sendPacket(packet);
    }

    public final void connect(int userId, String token, String hostAddr, int port) {
        // Credentials are stored before open so that a login request during connecting has them.
        this.userId = userId;
        this.token = token;
        this.socket.open(hostAddr, port);
    }

    @Override
    public final void onPacketReceived(int cmd, com.obtevex.net.socket.core.Packet packet) {
        if (packet instanceof Packet) {
            Packet socketPacket = (Packet) packet;
            this.dispatcher.dispatchPacket(cmd, socketPacket);
            socketPacket.release();
        }
    }

    @Override
    public final void onConnectionState(int state) {
        // State 1 closes the connection; other states are ignored.
        if (state == 1 && this.socket != null) {
            this.socket.close();
        }
    }

    /**
     * Body is the long local id, the target user id, the int 1, then the content.
     * MessageDispatcher reads a command 513 reply as a long id, which reaches listeners as
     * onMessageAck.
     */
    public final void sendChatMessage(int toUserId, ChatMessage chatMessage) {
        Logger.info();
        Packet send = Packet.obtain();
        send.expand(513);
        send.writeLong(chatMessage.getLocalId());
        send.writeInt(toUserId);
        send.writeInt(1);
        send.writeString(chatMessage.getContent());
        send.writeLength();
        this.socket.sendPacket(send);
    }

    /**
     * Header only, so the body length written is 0.
     */
    public final void sendPing() {
        Packet packet = Packet.obtain();
        packet.expand(515);
        packet.writeLength();
        this.socket.sendPacket(packet);
    }

    /**
     * Body is the target user id, then the int 1; the callback should be built with type 769 to
     * match the reply.
     */
    public final void requestFollow(int followUserId, ResponseHandler<FollowRet> callback) {
        this.dispatcher.addResponseCallback(callback);
        Packet packet = Packet.obtain();
        packet.expand(769);
        packet.writeInt(followUserId);
        packet.writeInt(1);
        packet.writeLength();
        this.socket.sendPacket(packet);
    }

    /**
     * Body is the user id, then stub, both as ints.
     */
    public final void requestBlacklist(int getBlackUserId, int stub, ResponseHandler<BlacklistRet> callback) {
        this.dispatcher.addResponseCallback(callback);
        Packet packet = Packet.obtain();
        packet.expand(770);
        packet.writeInt(getBlackUserId);
        packet.writeInt(stub);
        packet.writeLength();
        this.socket.sendPacket(packet);
    }

    /**
     * Body is the list type, the page number and the page size, each an int.
     */
    public final void requestUsersList(int usersListType, int pageNumber, int pageSize, ResponseHandler<UsersListRet> callback) {
        this.dispatcher.addResponseCallback(callback);
        Packet packet = Packet.obtain();
        packet.expand(772);
        packet.writeInt(usersListType);
        packet.writeInt(pageNumber);
        packet.writeInt(pageSize);
        packet.writeLength();
        this.socket.sendPacket(packet);
    }
}
