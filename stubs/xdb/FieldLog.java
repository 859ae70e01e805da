package xdb;

/**
 * Stand-in for the store's field log: one pending change of a bean, applied by commit().
 */
public abstract class FieldLog<T> {
    protected final T bean;

    protected FieldLog(T bean) {
        this.bean = bean;
    }

    public abstract void commit();
}
