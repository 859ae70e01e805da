package common.marshal;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for the marshal library's byte buffer: a growable array written at its end and read
 * from a position. Compact uints take 7 bits a byte, ints 4 bytes and longs 8, big-endian; a
 * string is its UTF-8 length as a compact uint followed by its bytes.
 */
public final class Octets {
    private byte[] bytes;
    private int size;
    private int position;

    public Octets() {
        this(new byte[16], 0);
    }

    private Octets(byte[] bytes, int size) {
        this.bytes = bytes;
        this.size = size;
    }

    public static Octets wrap(byte[] bytes) {
        return new Octets(bytes, bytes.length);
    }

    public byte[] getBytes() {
        return Arrays.copyOf(bytes, size);
    }

    private void write(long v, int count) {
        if (size + count > bytes.length) {
            bytes = Arrays.copyOf(bytes, Math.max(bytes.length * 2, size + count));
        }
        for (int i = count - 1; i >= 0; i--) {
            bytes[size++] = (byte) (v >>> (i * 8));
        }
    }

    private long read(int count) {
        if (position + count > size) {
            throw new IllegalStateException("read past the end of the octets");
        }
        long v = 0;
        for (int i = 0; i < count; i++) {
            v = (v << 8) | (bytes[position++] & 0xFF);
        }
        return v;
    }

    public void writeCompactUint(int v) {
        while ((v & ~0x7F) != 0) {
            write((v & 0x7F) | 0x80, 1);
            v >>>= 7;
        }
        write(v, 1);
    }

    public int readCompactUint() {
        int v = 0;
        for (int shift = 0; ; shift += 7) {
            int b = (int) read(1);
            v |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return v;
            }
        }
    }

    public void writeInt(int v) {
        write(v, 4);
    }

    public int readInt() {
        return (int) read(4);
    }

    public void writeLong(long v) {
        write(v, 8);
    }

    public long readLong() {
        return read(8);
    }

    public void writeString(String v) {
        byte[] b = v.getBytes(StandardCharsets.UTF_8);
        writeCompactUint(b.length);
        for (byte x : b) {
            write(x, 1);
        }
    }

    public String readString() {
        int length = readCompactUint();
        if (position + length > size) {
            throw new IllegalStateException("read past the end of the octets");
        }
        String v = new String(bytes, position, length, StandardCharsets.UTF_8);
        position += length;
        return v;
    }
}
