package xdb;

import java.nio.ByteBuffer;

/**
 * Stand-in for the store's table keyed by a long: the key is its 8 bytes.
 */
public abstract class TableLong<V extends Bean<?>> extends TableRef<Long, V> {
    public TableLong(String name, boolean persistent) {
        super(name, persistent);
    }

    @Override
    public byte[] marshalKey(Object key) {
        return ByteBuffer.allocate(Long.BYTES).putLong((Long) key).array();
    }
}
