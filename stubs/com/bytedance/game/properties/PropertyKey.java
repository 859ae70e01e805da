package com.bytedance.game.properties;

/**
 * Stand-in for the game library's property keys: each names a key of the server's properties
 * file, or for LOCAL and GLOBAL the prefix of a group of keys.
 */
public enum PropertyKey {
    SERVER_ID("server.id"),
    SERVER_GROUP("server.group"),
    ZK_ADDR("zk.addr"),
    SERVER_SHUTDOWN_DELAY("server.shutdown.delay"),
    LOCAL("local"),
    GLOBAL("global");

    public final String key;

    PropertyKey(String key) {
        this.key = key;
    }
}
