/*
 * Callbacks that the socket layer uses to report received packets and connection state, and to ask
 * for a login packet.
 */
package com.obtevex.net.socket;

import com.obtevex.net.socket.core.Packet;

public interface SocketCallback {
    void onPacketReceived(int cmd, Packet packet);

    void onConnectionState(int state);

    void sendLogin();
}
