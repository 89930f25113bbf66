/*
 * Background thread that keeps calling readPacket on the connection until stopRunning is called.
 */
package com.obtevex.net.socket;

final class ReceiveThread extends Thread {

    final SocketConnection socket;
    /**
     * volatile, so a stop request from another thread is seen by the loop.
     */
    private volatile boolean running = true;

    ReceiveThread(SocketConnection socketConnection) {
        this.socket = socketConnection;
    }

    /**
     * 停止线程
     */
    public final void stopRunning() {
        this.running = false;
    }

    @Override
    public final void run() {
        // The flag is checked only between reads, so a stop takes effect once the current
        // readPacket returns.
        while (this.running) {
            this.socket.readPacket();
        }
    }
}
