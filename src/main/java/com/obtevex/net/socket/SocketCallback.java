package com.obtevex.net.socket;

/**
 * Callbacks from the socket connection to the protocol layer.
 */
public interface SocketCallback {
    void onPacketReceived(int what, Packet packet);

    void onConnectionState(int what);

    void sendLogin();
}
