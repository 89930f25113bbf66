/*
 * Converts between ints or shorts and big-endian bytes in a byte array, and formats bytes as hex
 * text for logging. The short helpers work only on fixed positions 2 and 3, which is where the
 * protocol header keeps its command. The int helpers take an offset and always touch four bytes
 * from it.
 */
package com.obtevex.net.socket;

public final class ByteUtil {

    private byte temp;

    public static short readShort(byte[] bytes) {
        // Reads bytes 2 and 3 as a big-endian short, with byte 2 as the high byte; for example
        // 0x01 and 0x01 give 257.
        return (short) ((bytes[3] & 255) | ((bytes[2] & 255) << 8));
    }

    public static int readInt(byte[] bytes, int offset) {
        // Combines four bytes from offset, highest first; for example 00 00 01 05 gives 261.
        return (bytes[offset + 3] & 255) | ((bytes[offset + 2] & 255) << 8) | ((bytes[offset + 1] & 255) << 16) | ((bytes[offset] & 255) << 24);
    }

    public static void writeInt(int value, byte[] bytes, int offset) {
        bytes[offset] = (byte) (value >> 24);
        bytes[offset + 1] = (byte) (value >> 16);
        bytes[offset + 2] = (byte) (value >> 8);
        bytes[offset + 3] = (byte) value;
    }

    public static void writeShort(int value, byte[] bytes) {
        // Writes only the low 16 bits of value, high byte first, into positions 2 and 3; higher
        // bits are dropped.
        bytes[2] = (byte) (value >> 8);
        bytes[3] = (byte) value;
    }

    public static int maxDumpLength = 200;

    /**
     * Reverses the order of the four bytes at offset. The instance field temp is the scratch slot,
     * so callers that share an instance also share that field.
     */
    public final void reverseBytes(byte[] bytes, int offset) {
        this.temp = bytes[offset];
        bytes[offset] = bytes[offset + 3];
        bytes[offset + 3] = this.temp;
        this.temp = bytes[offset + 1];
        bytes[offset + 1] = bytes[offset + 2];
        bytes[offset + 2] = this.temp;
    }

    public static String toHexString(byte[] bytes, int length) {
        int count = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < length; ++i) {
            // count goes up before the check, so at most maxDumpLength - 1 bytes are printed; with
            // 200 that is 199 bytes (398 hex digits), then "..." is added.
            if (++count >= maxDumpLength) break;
            byte value = bytes[i];
            stringBuilder.append(Character.forDigit(value >>> 4 & 15, 16));
            stringBuilder.append(Character.forDigit(value & 15, 16));
        }
        return stringBuilder.toString() + (count >= maxDumpLength ? "..." : "");
    }
}
