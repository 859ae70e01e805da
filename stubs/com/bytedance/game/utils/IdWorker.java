package com.bytedance.game.utils;

/**
 * Stand-in for the game library's id generator: the milliseconds since EPOCH with a sequence
 * below them, so ids increase, and the server id in the low SERVER_ID_BITS bits.
 */
public class IdWorker {
    private static final long EPOCH = 1577836800000L;
    private static final int SERVER_ID_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    private static long last;

    public static synchronized long nextId(int serverId) {
        last = Math.max(last + 1, (System.currentTimeMillis() - EPOCH) << SEQUENCE_BITS);
        return (last << SERVER_ID_BITS) | (serverId & ((1 << SERVER_ID_BITS) - 1));
    }
}
