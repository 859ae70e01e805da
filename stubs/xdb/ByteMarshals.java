package xdb;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the store's key encoding: a string key is its UTF-8 bytes.
 */
public final class ByteMarshals {
    private ByteMarshals() {
    }

    public static byte[] marshal(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }
}
