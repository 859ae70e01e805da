package xdb;

import common.marshal.IMarshal;

import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the store's bean base. Each bean gets an objectId of its own, spaced so that the
 * field logs a bean keeps at objectId + n never meet another bean's.
 */
public abstract class Bean<T> implements IMarshal {
    private static final long FIELD_SPACE = 1 << 8;
    private static final AtomicLong lastObjectId = new AtomicLong();

    protected final long objectId = lastObjectId.addAndGet(FIELD_SPACE);
}
