/*
 * Runs socket events on the given Looper's thread, so each SocketConnection call it makes happens
 * on that one thread. Other code posts a Message whose what code picks the action, and for some
 * codes obj carries the data.
 */
package com.obtevex.net.socket;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.obtevex.net.socket.core.Packet;

final class EventHandler extends Handler {
    final SocketConnection socket;

    public EventHandler(SocketConnection socketConnection, Looper looper) {
        super(looper);
        this.socket = socketConnection;
    }

    @Override
    public final void handleMessage(Message message) {
        // Codes 1 to 8 each map to one SocketConnection call, and any other code is ignored.
        switch (message.what) {
            case 1:
                this.socket.sendLogin();
                break;
            case 2:
                // obj must be an Integer here, or the cast throws.
                this.socket.checkTimeout(((Integer) message.obj).intValue());
                break;
            case 3:
                this.socket.onMsgConnect();
                break;
            case 4:
                // obj must be a received Packet here.
                Packet packet = (Packet) message.obj;
                this.socket.onReceived(packet);
                break;
            case 5:
                this.socket.onNetChanged();
                break;
            case 6:
                this.socket.reconnectInner();
                break;
            case 7:
                this.socket.keepAlive();
                break;
            case 8:
                SocketConnection.noop();
                this.socket.onMsgConnect();
                break;
            default:
                break;
        }
        // Runs for every message, after the case that handled it.
        super.handleMessage(message);
    }

}
