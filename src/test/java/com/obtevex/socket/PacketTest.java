/*
 * Round-trips chat frames through Packet: write a body, copy out the bytes, then read them back
 * the way the receive helper does. The tests pin the exact header bytes and show that reads past
 * the body give zero values and set readFailed.
 */
package com.obtevex.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.obtevex.socket.protocol.Packet;

import org.junit.Test;

import java.util.Arrays;

/** The chat frame: 'S' 'Y', command, version, big-endian body length, then the body as both sides read it. */
public class PacketTest {

    /** What the receive side does with a frame: the header parsed, the whole frame in the buffer, reads from the body. */
    private static Packet receive(byte[] frame) {
        Packet packet = Packet.obtain();
        // parseHeader sees only the 10 header bytes; the whole frame is copied into the buffer
        // after it.
        packet.parseHeader(Arrays.copyOf(frame, 10));
        System.arraycopy(frame, 0, packet.buffer, 0, frame.length);
        packet.setHeaderLength();
        return packet;
    }

    @Test
    public void headerAndBodyRoundTrip() {
        Packet out = Packet.obtain();
        out.expand(513);
        out.writeInt(7);
        out.writeLong(1L << 40 | 5);
        out.writeString("书友");
        out.writeLength();
        byte[] frame = Arrays.copyOf(out.buffer, out.writePos);
        // The frame is a copy, so the outgoing packet can be released first.
        out.release();

        // The bytes 2,1 are command 513 (2·256+1), and the last four are body length 22,
        // big-endian: 4 for the int, 8 for the long and 10 for the string, 6 of which are the two
        // characters' UTF-8.
        assertArrayEquals(new byte[] {'S', 'Y', 2, 1, 1, 1, 0, 0, 0, 22}, Arrays.copyOf(frame, 10));
        Packet in = receive(frame);
        assertEquals(513, in.cmd);
        assertEquals(22, in.getBodyLength());
        assertEquals(7, in.readInt());
        assertEquals(1L << 40 | 5, in.readLong());
        assertEquals("书友", in.readString());
        assertFalse(in.readFailed);
        in.release();
    }

    @Test
    public void readingPastTheBodyFailsInsteadOfThrowing() {
        Packet out = Packet.obtain();
        out.expand(16);
        out.writeInt(3);
        out.writeLength();
        Packet in = receive(Arrays.copyOf(out.buffer, out.writePos));
        out.release();
        assertEquals(3, in.readInt());
        // The body holds only the 4-byte int, so the long and the string come back as 0 and "" and
        // readFailed is set.
        assertEquals(0L, in.readLong());
        assertEquals("", in.readString());
        assertTrue(in.readFailed);
        in.release();
    }
}
