package xdb;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the store's transaction: the pending field and row logs of the calling thread's
 * procedure, keyed by a bean's objectId + n or by a table row. It keeps a single save point.
 */
public final class Transaction {
    private static final ThreadLocal<Transaction> current = new ThreadLocal<>();
    private final Map<Object, FieldLog<?>> logs = new LinkedHashMap<>();

    public static Transaction get() {
        return current.get();
    }

    static Transaction begin() {
        Transaction txn = new Transaction();
        current.set(txn);
        return txn;
    }

    static void end() {
        current.remove();
    }

    void commit() {
        logs.values().forEach(FieldLog::commit);
    }

    public FieldLog<?> getField(Object key) {
        return logs.get(key);
    }

    public FieldLog<?> getFieldAtCurrentSavePoint(Object key) {
        return logs.get(key);
    }

    public void putField(Object key, FieldLog<?> log) {
        logs.put(key, log);
    }
}
