package xdb;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the store's procedure: call() runs process() in a new transaction and commits its
 * logs when it answers true; false or an exception drops them. Procedures run one at a time.
 */
public abstract class Procedure {
    private static final Logger logger = LoggerFactory.getLogger(Procedure.class);
    static final Object lock = new Object();

    protected abstract boolean process() throws Exception;

    public boolean call() {
        synchronized (lock) {
            Transaction txn = Transaction.begin();
            try {
                if (process()) {
                    txn.commit();
                    return true;
                }
            } catch (Exception e) {
                logger.error("procedure {} failed", getClass().getName(), e);
            } finally {
                Transaction.end();
            }
            return false;
        }
    }
}
