/*
 * Connection whose createPacket hands out pooled protocol Packets from Packet.obtain.
 */
package com.obtevex.socket.protocol;

public final class PacketCreator extends com.obtevex.net.socket.SocketConnection {

    @Override
    protected final com.obtevex.net.socket.core.Packet createPacket() {
        return Packet.obtain();
    }
}
