/*
 * Keeps one TCP connection to host:port, with login, heartbeat and reconnect. Callers on any
 * thread hand socket work to the connection thread through handler messages and posts. Each
 * connection's ReceiveThread reads packets and posts them back as message 4. Packets written
 * before a successful login response wait in pending. Any connect, write or read failure, or a
 * heartbeat with no reply, drops the socket and queues message 3 after RECONNECT_DELAY unless
 * closed.
 */
package com.obtevex.net.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.HandlerThread;

import com.obtevex.ObteVexApp;
import com.obtevex.net.socket.core.Packet;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;

/**
 * 长连接：连接、登录、心跳、断线重连。连接上的事件都在 EventHandler 的线程中处理，
 * 只有 readPacket 在接收线程中阻塞读取。
 */
public abstract class SocketConnection {
    private static final int CONNECT_TIMEOUT = 10000; // 连接超时
    private static final int HEARTBEAT_INTERVAL = 30000; // 心跳间隔
    private static final int HEARTBEAT_TIMEOUT = 10000; // 心跳回应超时
    private static final int RECONNECT_DELAY = 5000; // 断线后重连的间隔
    /**
     * readPacket treats a body length of this value or more, or a negative one, as a broken
     * stream.
     */
    private static final int MAX_BODY_LENGTH = 262144;

    private final HandlerThread thread;
    private final EventHandler handler;
    private SocketCallback socketEvent;
    private String host;
    private int port;

    private Socket socket;
    /**
     * Volatile because the receive thread reads input and receiveThread while disconnect on the
     * connection thread replaces them.
     */
    private volatile DataInputStream input;
    private OutputStream output;
    private volatile ReceiveThread receiveThread;
    private volatile boolean closed;
    /**
     * disconnect resets this, so every new socket must log in again before queued packets are
     * written.
     */
    private boolean loggedIn;
    /** 登录成功前要发送的包 */
    private final ArrayList<Packet> pending = new ArrayList<Packet>();
    /**
     * Incremented on each heartbeat write, so every timeout message carries its own value.
     */
    private int timeoutToken;
    /** 正等待回应的心跳令牌，收到任何数据时清零 */
    private int waitingToken;
    private BroadcastReceiver netReceiver;

    public SocketConnection() {
        thread = new HandlerThread("socket");
        thread.start();
        handler = new EventHandler(this, thread.getLooper());
    }

    protected abstract Packet createPacket();

    public void setSocketEvent(SocketCallback socketEvent) {
        this.socketEvent = socketEvent;
    }

    public void open(String host, int port) {
        this.host = host;
        this.port = port;
        // Message 8 goes to the connection thread, so open returns without waiting for the
        // network.
        handler.sendEmptyMessage(8);
        netReceiver = new NetReceiver();
        ObteVexApp.getInstance().registerReceiver(netReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void close() {
        // Set at once, so the receive thread and any connect in progress see it before the posted
        // cleanup runs.
        closed = true;
        if (netReceiver != null) {
            ObteVexApp.getInstance().unregisterReceiver(netReceiver);
            netReceiver = null;
        }
        // Drops all queued messages and runnables, including pending reconnects, heartbeats and
        // sends not yet written.
        handler.removeCallbacksAndMessages(null);
        handler.post(new Runnable() {
            @Override
            public void run() {
                disconnect();
                for (Packet packet : pending) {
                    packet.release();
                }
                pending.clear();
                thread.quit();
            }
        });
    }

    /**
     * 可在任意线程调用，写出在连接线程中进行；写出后归还此包。
     */
    public void sendPacket(final Packet packet) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                write(packet);
            }
        });
    }

    private void write(Packet packet) {
        // 登录成功前，除登录包和心跳包外都先排队
        if (!loggedIn && !packet.isLoginRequest() && !packet.isReconnectCheck()) {
            pending.add(packet);
            return;
        }
        try {
            // With no socket the packet is dropped, but it is still released below, so callers
            // must not use a packet after sendPacket.
            if (output != null) {
                output.write(packet.buffer, 0, packet.writePos);
                output.flush();
                if (packet.isReconnectCheck()) {
                    // For example, with tokens 3 then 4, a timeout message carrying 3 does nothing
                    // once 4 is waiting, and any data received sets waitingToken to zero.
                    waitingToken = ++timeoutToken;
                    handler.sendMessageDelayed(handler.obtainMessage(2, Integer.valueOf(waitingToken)), HEARTBEAT_TIMEOUT);
                }
            }
        } catch (IOException e) {
            reconnectInner();
        }
        packet.release();
    }

    void sendLogin() {
        socketEvent.sendLogin();
    }

    void checkTimeout(int token) {
        // 心跳发出后没有收到任何数据
        if (token == waitingToken) {
            reconnectInner();
        }
    }

    /**
     * Blocks the connection thread for up to CONNECT_TIMEOUT, and sends posted meanwhile wait
     * behind it.
     */
    void onMsgConnect() {
        // While a socket is open, repeated connect triggers, such as a network change and a retry
        // together, do nothing.
        if (closed || socket != null) {
            return;
        }
        try {
            Socket s = new Socket();
            s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
            // The fields are set only after connect succeeds, so a failed attempt leaves socket
            // null and the next attempt goes ahead.
            socket = s;
            input = new DataInputStream(s.getInputStream());
            output = s.getOutputStream();
            // The new thread becomes the current reader, and any older one stops at its next
            // readPacket check.
            receiveThread = new ReceiveThread(this);
            receiveThread.start();
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessageDelayed(7, HEARTBEAT_INTERVAL);
        } catch (IOException e) {
            reconnectInner();
        }
    }

    void onReceived(Packet packet) {
        // Any packet, heartbeat included, shows the link is alive and cancels the pending
        // heartbeat check.
        waitingToken = 0;
        if (closed || packet.isHeartbeat()) {
            packet.release();
            return;
        }
        if (packet.isLoginResponse()) {
            // 登录回应的包体为结果：0 成功，其他值为被拒绝
            packet.writePos = 10;
            if (packet.readInt() != 0) {
                packet.release();
                // A rejection keeps the socket open with loggedIn false and pending untouched.
                socketEvent.onConnectionState(1);
                return;
            }
            loggedIn = true;
            // pending is emptied before writing, so each queued packet is written once; write
            // releases each of them.
            ArrayList<Packet> queued = new ArrayList<Packet>(pending);
            pending.clear();
            for (Packet p : queued) {
                write(p);
            }
        }
        socketEvent.onPacketReceived(packet.cmd, packet);
    }

    void onNetChanged() {
        ConnectivityManager manager = (ConnectivityManager) ObteVexApp.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // 网络恢复且未连接时立即重连
        if (info != null && info.isConnected() && socket == null && !closed) {
            handler.removeMessages(3);
            onMsgConnect();
        }
    }

    void reconnectInner() {
        disconnect();
        if (!closed) {
            // At most one delayed message 3 is kept, so a burst of failures does not stack
            // retries.
            handler.removeMessages(3);
            handler.sendEmptyMessageDelayed(3, RECONNECT_DELAY);
        }
    }

    void keepAlive() {
        // The heartbeat goes through sendPacket so it is written on the connection thread; message
        // 7 is rescheduled until disconnect removes it.
        sendPacket(createPacket().createHeartbeat());
        handler.sendEmptyMessageDelayed(7, HEARTBEAT_INTERVAL);
    }

    static void noop() {
    }

    /**
     * 在接收线程中阻塞读取一个包，交给连接线程处理。
     */
    void readPacket() {
        ReceiveThread current = (ReceiveThread) Thread.currentThread();
        if (current != receiveThread) {
            // 已断开的连接的接收线程
            current.stopRunning();
            return;
        }
        // The local copy keeps the stream fixed even if disconnect sets input to null meanwhile;
        // closing the socket makes a blocked read throw instead.
        DataInputStream in = input;
        byte[] header = new byte[10];
        Packet packet = null;
        try {
            if (in == null) {
                throw new IOException("未连接");
            }
            in.readFully(header);
            if (header[0] != 'S' || header[1] != 'Y') {
                throw new IOException("包头错误");
            }
            packet = createPacket();
            packet.parseHeader(header);
            int length = packet.getBodyLength();
            if (length < 0 || length >= MAX_BODY_LENGTH) {
                throw new IOException("包长异常 " + length);
            }
            // Copying the header puts the whole packet in the buffer from byte 0, with the body
            // from byte 10, as onReceived expects.
            System.arraycopy(header, 0, packet.buffer, 0, 10);
            in.readFully(packet.buffer, 10, length);
            packet.decode();
            // Message 4 passes the packet to the connection thread, which owns it from then on.
            handler.obtainMessage(4, packet).sendToTarget();
        } catch (IOException e) {
            if (packet != null) {
                packet.release();
            }
            // 本线程结束；仍是当前连接时断线重连
            current.stopRunning();
            // Only a failure on the current thread sends message 6; an error on a stale thread
            // comes from a disconnect that was already handled.
            if (current == receiveThread && !closed) {
                handler.sendEmptyMessage(6);
            }
        }
    }

    private void disconnect() {
        loggedIn = false;
        waitingToken = 0;
        handler.removeMessages(2);
        handler.removeMessages(7);
        // Cleared before the socket is closed, so the read error that close causes is seen as
        // stale and starts no reconnect.
        if (receiveThread != null) {
            receiveThread.stopRunning();
            receiveThread = null;
        }
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            socket = null;
        }
        input = null;
        output = null;
    }

    private final class NetReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            handler.sendEmptyMessage(5);
        }
    }
}
