/*
 * Produces new long ids tied to this server's configured id, taken either from the Xdb store or
 * from the inherited generator.
 */
package gs.utils;

import gs.Config;

import xdb.Xdb;

public final class IdWorker extends com.bytedance.game.utils.IdWorker {

    private static final String STR_SERVER_ID = Integer.toString(Config.getIns().getServerId());

    public static long xdbNextId() {
        return Xdb.getInstance().nextId(STR_SERVER_ID);
    }

    public static long nextId() {
        return nextId(Config.getIns().getServerId());
    }

}
