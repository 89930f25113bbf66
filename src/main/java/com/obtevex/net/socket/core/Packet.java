/*
 * Growable byte buffer for one protocol packet, with big-endian readers and writers for ints,
 * longs and strings that share one cursor, writePos. Reading after writing needs writePos set back
 * first. Writes grow the buffer as needed; reads stay within limit and report an overrun through
 * readFailed instead of throwing. Subclasses supply the header format, pooling through release,
 * and the packet kinds SocketConnection asks about.
 */
package com.obtevex.net.socket.core;

import com.obtevex.net.socket.ByteUtil;

import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * 数据包基类：头部 10 字节（'S' 'Y'、命令、版本、包体长度），包体从第 10 字节开始。
 * 整数与长整数为大端；字符串为 4 字节长度加 UTF-8 字节。
 * 读越过 limit 时返回 0 或 ""，并置 readFailed。
 */
public abstract class Packet {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /**
     * This array may be replaced by a larger copy as it grows, so keep no reference to the old
     * array across writes.
     */
    public byte[] buffer = new byte[1024];
    /** 读写共用的位置 */
    public int writePos;
    /** 可读数据的结尾 */
    public int limit;
    /** 由子类的对象池用作“使用中” */
    public boolean inUse;
    public boolean readFailed;
    /** 不加密 */
    public boolean plainMode;
    public int cmd;
    public int bodyLength;
    private int versionMajor; // 主版本号
    private int versionMinor; // 次版本号

    public final void setVersionMajor(int version) {
        versionMajor = version;
    }

    public final void setVersionMinor(int version) {
        versionMinor = version;
    }

    /**
     * Grows the buffer so that limit bytes fit before data is read into it.
     */
    public final void setLimit(int limit) {
        this.limit = limit;
        ensureCapacity(limit);
    }

    private void ensureCapacity(int size) {
        if (buffer.length < size) {
            // The buffer grows to at least double: 1024 bytes needing 1030 become 2048, and
            // needing 5000 become 5000.
            buffer = Arrays.copyOf(buffer, Math.max(size, buffer.length * 2));
        }
    }

    private boolean canRead(int size) {
        // A negative size, such as a corrupt string length, fails like an overrun, and the
        // position is left unchanged.
        if (size < 0 || writePos + size > limit) {
            readFailed = true;
            return false;
        }
        return true;
    }

    public final int readInt() {
        if (!canRead(4)) {
            return 0;
        }
        int value = ByteUtil.readInt(buffer, writePos);
        writePos += 4;
        return value;
    }

    public final long readLong() {
        if (!canRead(8)) {
            return 0;
        }
        long high = readInt();
        // Masking the low half stops sign extension: high 1 and low -1 give 0x1FFFFFFFF, not -1.
        return (high << 32) | (readInt() & 0xFFFFFFFFL);
    }

    public final String readString() {
        int length = readInt();
        // A failed length read, or too few bytes left, returns an empty string; if the length
        // itself was read, its four bytes stay consumed.
        if (readFailed || !canRead(length)) {
            return "";
        }
        String value = new String(buffer, writePos, length, UTF_8);
        writePos += length;
        return value;
    }

    public final void writeInt(int value) {
        ensureCapacity(writePos + 4);
        ByteUtil.writeInt(value, buffer, writePos);
        writePos += 4;
    }

    public final void writeLong(long value) {
        writeInt((int) (value >> 32));
        writeInt((int) value);
    }

    public final void writeString(String value) {
        // value must not be null, and the length written is the UTF-8 byte count, not the char
        // count.
        byte[] bytes = value.getBytes(UTF_8);
        writeInt(bytes.length);
        ensureCapacity(writePos + bytes.length);
        System.arraycopy(bytes, 0, buffer, writePos, bytes.length);
        writePos += bytes.length;
    }

    /**
     * 归还此包
     */
    public abstract void release();

    /**
     * 解析 10 字节的头部
     */
    public abstract void parseHeader(byte[] headerBytes);

    public abstract int getBodyLength();

    /**
     * 此包是否为登录请求（未登录时也可发送）
     */
    public abstract boolean isLoginRequest();

    public abstract boolean isLoginResponse();

    /**
     * 把此包改为心跳包并返回
     */
    public abstract Packet createHeartbeat();

    /**
     * 发送后是否需要超时检测
     */
    public abstract boolean isReconnectCheck();

    public abstract boolean isHeartbeat();

    /**
     * 包体读入后调用
     */
    public abstract void decode();
}
