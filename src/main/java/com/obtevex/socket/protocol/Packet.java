package com.obtevex.socket.protocol;

import com.obtevex.common.crash.Logger;
import com.obtevex.net.socket.ByteUtil;

import java.util.ArrayList;

/**
 * Header layout: bytes 0-1 'S' 'Y', 2-3 command, 4-5 version, 6-9 big-endian body length.
 */
public final class Packet extends com.obtevex.net.socket.core.Packet {
    public static int clientVersionMajor = 1; // 主版本号
    public static int clientVersionMinor = 1; // 次版本号
    /**
     * Pooled packets are never dropped. The pool grows to the largest number in use at once.
     */
    private static ArrayList<Packet> pool = new ArrayList<Packet>(); // 对象池
    private static byte[] poolLock = new byte[0]; // 对象池锁
    private boolean lengthFixed = false; // 长度已固定
    public ByteUtil byteUtil = new ByteUtil();

    private Packet() {
        plainMode = true;
        resetFields();
    }

    /**
     * 获取一个可写的{@link Packet}对象。
     */
    public static Packet obtain() {
        // inUse marks a pooled packet as in use. The first free one is reset and taken, and a
        // new one is made only when all are busy.
        Packet packet = null;
        synchronized (poolLock) {
            for (int i = 0; i < pool.size(); i++) {
                packet = pool.get(i);
                if (!packet.inUse) {
                    packet.resetFields();
                    packet.inUse = true;
                    return packet;
                }
            }
            packet = new Packet();
            pool.add(packet);
            packet.inUse = true;
            return packet;
        }
    }

    /**
     * 释放此对象
     */
    @Override
    public final void release() {
        // Clearing inUse under the lock makes the packet available to obtain again.
        synchronized (poolLock) {
            resetFields();
        }
    }

    /**
     * 重置各成员变量
     */
    private void resetFields() {
        writePos = 0;
        limit = 0;
        inUse = false;
        readFailed = false;
        lengthFixed = false;
    }

    /**
     * 填充头部
     *
     * @param cmd 命令
     */
    public final void expand(int cmd) {
        this.cmd = cmd;
        // writePos is also the read position, so body reads start at 10 after setHeaderLength.
        writePos = 10; // 跳过头部
        buffer[0] = 'S'; // 包头
        buffer[1] = 'Y';
        byteUtil.writeShort(cmd, buffer); // 填充命令字
        buffer[4] = (byte) Packet.clientVersionMajor; // 主版本号
        buffer[5] = (byte) Packet.clientVersionMinor; // 次版本号
    }

    /**
     * 写入包体长度
     */
    public final void writeLength() {
        // For example, writing one int moves writePos from 10 to 14, so the length is 4.
        byteUtil.writeInt(writePos - 10, buffer, 6);
    }

    /**
     * 长度未固定时，将位置移到头部之后
     */
    public final void setHeaderLength() {
        if (!lengthFixed) {
            writePos = 10; // 跳过头部
        }
    }

    /**
     * 解析数据包头部
     *
     * @param headerBytes 10 字节长的头部
     */
    @Override
    public final void parseHeader(byte[] headerBytes) {
        // Read as a signed short, so commands of 32768 and above would come back negative.
        cmd = byteUtil.readShort(headerBytes);
        setVersionMajor(headerBytes[4]);
        setVersionMinor(headerBytes[5]);
        bodyLength = byteUtil.readInt(headerBytes, 6);
        // 检验包长
        if (bodyLength < 0 || bodyLength >= 262144) {
            // 包长异常
            return;
        }
        setLimit(bodyLength + 10);
    }

    /**
     * 获取数据段长度（不含头部）
     *
     * @return 长度值
     */
    @Override
    public final int getBodyLength() {
        return bodyLength;
    }

    /**
     * 判断当前数据包是否为登录请求
     */
    @Override
    public final boolean isLoginRequest() {
        return cmd == 257;
    }

    /**
     * 判断一个命令是否是登录响应
     */
    @Override
    public final boolean isLoginResponse() {
        switch (cmd) {
            case 257:
                Logger.verbose();
                return true;
            default:
                return false;
        }
    }

    /**
     * 创建心跳包
     */
    @Override
    public final com.obtevex.net.socket.core.Packet createHeartbeat() {
        // Reuses this packet as an empty-body command 16 packet, overwriting its header.
        expand(16);
        writeLength();
        return this;
    }

    /**
     * 判断当前数据包是否需要重连检测
     */
    @Override
    public final boolean isReconnectCheck() {
        return (cmd == 16);
    }

    /**
     * 判一个包是否为心跳包
     */
    @Override
    public final boolean isHeartbeat() {
        return (cmd == 16);
    }

    /**
     * 此实现不对数据做处理
     */
    @Override
    public final void decode() {
    }

}
