package com.bytedance.game.properties;

import com.bytedance.game.utils.DbUtil;

import java.io.IOException;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.KeeperException;
import org.apache.zookeeper.Watcher;
import org.apache.zookeeper.ZooKeeper;

/**
 * Stand-in for the game library's server properties, read from a properties file; a server group
 * other than the local one takes its settings from the properties text in the ZooKeeper node
 * "/group", over those of the file.
 */
public class ServerProperties {
    private static final int ZK_TIMEOUT_MILLIS = 5000;
    private final Properties properties = new Properties();

    public void initWithFile(String file, String group) {
        properties.putAll(DbUtil.getProperties(file));
    }

    public void init(String file, String zkAddr, String group) {
        initWithFile(file, group);
        CountDownLatch connected = new CountDownLatch(1);
        try {
            ZooKeeper zk = new ZooKeeper(zkAddr, ZK_TIMEOUT_MILLIS, event -> {
                if (event.getState() == Watcher.Event.KeeperState.SyncConnected) {
                    connected.countDown();
                }
            });
            try {
                if (!connected.await(ZK_TIMEOUT_MILLIS, TimeUnit.MILLISECONDS)) {
                    throw new IllegalStateException("no ZooKeeper answers at " + zkAddr);
                }
                byte[] data = zk.getData("/" + group, false, null);
                properties.load(new StringReader(new String(data, StandardCharsets.UTF_8)));
            } finally {
                zk.close();
            }
        } catch (IOException | KeeperException | InterruptedException e) {
            throw new IllegalStateException("cannot read the settings of group " + group + " from " + zkAddr, e);
        }
    }

    public int getInt(String key) {
        return Integer.parseInt(properties.getProperty(key).trim());
    }

    public int getInt(String key, int defaultValue) {
        String value = properties.getProperty(key);
        return value == null ? defaultValue : Integer.parseInt(value.trim());
    }

    /**
     * The keys under "prefix.", without the prefix.
     */
    public Properties getProperties(String prefix) {
        Properties group = new Properties();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(prefix + ".")) {
                group.setProperty(key.substring(prefix.length() + 1), properties.getProperty(key));
            }
        }
        return group;
    }
}
