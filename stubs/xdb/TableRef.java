package xdb;

import common.marshal.Octets;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the store's table. Committed rows are kept by their marshalled key; inside a
 * procedure each added or removed row is a log of the transaction, applied when it commits.
 * A persistent table is written to its file in marshalled form and read back through createValue.
 */
public abstract class TableRef<K, V extends Bean<?>> {
    private final String name;
    private final boolean persistent;
    private final Map<ByteBuffer, V> rows = new ConcurrentHashMap<>();

    public TableRef(String name, boolean persistent) {
        this.name = name;
        this.persistent = persistent;
    }

    public abstract byte[] marshalKey(Object key);

    public abstract V newValue();

    public abstract V createValue(Object bytes);

    public String getName() {
        return name;
    }

    /**
     * A pending row: the new value, or null for a removed one.
     */
    private final class RowLog extends FieldLog<TableRef<K, V>> {
        private final ByteBuffer key;
        private V value;

        RowLog(ByteBuffer key, V value) {
            super(TableRef.this);
            this.key = key;
            this.value = value;
        }

        @Override
        public void commit() {
            if (value == null) {
                bean.rows.remove(key);
            } else {
                bean.rows.put(key, value);
            }
        }
    }

    private ByteBuffer rowKey(K key) {
        return ByteBuffer.wrap(marshalKey(key));
    }

    @SuppressWarnings("unchecked")
    private V find(ByteBuffer key) {
        Transaction txn = Transaction.get();
        RowLog log = txn == null ? null : (RowLog) txn.getField(List.of(this, key));
        return log == null ? rows.get(key) : log.value;
    }

    @SuppressWarnings("unchecked")
    private void log(ByteBuffer key, V value) {
        Transaction txn = Transaction.get();
        RowLog log = (RowLog) txn.getFieldAtCurrentSavePoint(List.of(this, key));
        if (log == null) {
            txn.putField(List.of(this, key), new RowLog(key, value));
        } else {
            log.value = value;
        }
    }

    public V get(K key) {
        return find(rowKey(key));
    }

    public V select(K key) {
        return rows.get(rowKey(key));
    }

    public V createIfNotExist(K key) {
        V value = get(key);
        if (value == null) {
            value = newValue();
            log(rowKey(key), value);
        }
        return value;
    }

    public void insert(K key, V value) {
        if (get(key) != null) {
            throw new IllegalStateException("duplicate key in table " + name);
        }
        log(rowKey(key), value);
    }

    public V put(K key, V value) {
        V old = get(key);
        log(rowKey(key), value);
        return old;
    }

    public V remove(K key) {
        V old = get(key);
        log(rowKey(key), null);
        return old;
    }

    public void delete(K key) {
        remove(key);
    }

    void load(File home) throws IOException {
        rows.clear();
        File file = new File(home, name);
        if (!persistent || !file.exists()) {
            return;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            for (int n = in.readInt(); n > 0; --n) {
                byte[] key = new byte[in.readInt()];
                in.readFully(key);
                byte[] value = new byte[in.readInt()];
                in.readFully(value);
                rows.put(ByteBuffer.wrap(key), createValue(value));
            }
        }
    }

    void save(File home) throws IOException {
        if (!persistent) {
            return;
        }
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(home, name)))) {
            out.writeInt(rows.size());
            for (Map.Entry<ByteBuffer, V> row : rows.entrySet()) {
                Octets os = new Octets();
                row.getValue().marshal(os);
                byte[] value = os.getBytes();
                out.writeInt(row.getKey().array().length);
                out.write(row.getKey().array());
                out.writeInt(value.length);
                out.write(value);
            }
        }
    }
}
