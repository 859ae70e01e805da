/*
 * Checks where GsProperties gets its settings. With server.group=local, the written file supplies
 * server.id. Group test instead takes it from the ZooKeeper node /test. A group with no node, or a
 * ZooKeeper that does not answer, makes the constructor throw IllegalStateException.
 */
package gs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.bytedance.game.properties.PropertyKey;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.zookeeper.CreateMode;
import org.apache.zookeeper.ZooDefs;
import org.apache.zookeeper.ZooKeeper;
import org.apache.zookeeper.server.ServerCnxnFactory;
import org.apache.zookeeper.server.ZooKeeperServer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GsPropertiesTest {
    @TempDir
    Path dir;

    /**
     * Writes a fresh gs.properties into the per-test temp dir with server.id=3, so values from the
     * file can be told apart from the 7 stored in ZooKeeper.
     */
    String propertiesFile(String group, String zkAddr) throws Exception {
        Path file = dir.resolve("gs.properties");
        Files.writeString(file, "server.group=" + group + "\nzk.addr=" + zkAddr + "\nserver.id=3\n");
        return file.toString();
    }

    @Test
    void localGroupReadsTheFile() throws Exception {
        GsProperties properties = new GsProperties(propertiesFile("local", ""));
        assertEquals(3, properties.getInt(PropertyKey.SERVER_ID.key));
    }

    @Test
    void otherGroupTakesItsSettingsFromZooKeeper() throws Exception {
        File data = dir.resolve("zk").toFile();
        ZooKeeperServer server = new ZooKeeperServer(data, data, 2000);
        // Port 0 lets the OS pick a free port, which is read back with getLocalPort.
        ServerCnxnFactory factory = ServerCnxnFactory.createFactory(new InetSocketAddress("127.0.0.1", 0), 10);
        factory.startup(server);
        try {
            String zkAddr = "127.0.0.1:" + factory.getLocalPort();
            CountDownLatch connected = new CountDownLatch(1);
            ZooKeeper zk = new ZooKeeper(zkAddr, 5000, event -> connected.countDown());
            // Waits up to five seconds for the first watcher event, the connection notice, before
            // the node is created.
            connected.await(5, TimeUnit.SECONDS);
            zk.create("/test", "server.id=7\n".getBytes(StandardCharsets.UTF_8), ZooDefs.Ids.OPEN_ACL_UNSAFE, CreateMode.PERSISTENT);
            zk.close();

            GsProperties properties = new GsProperties(propertiesFile("test", zkAddr));
            assertEquals(7, properties.getInt(PropertyKey.SERVER_ID.key));
            // A group with no matching node is expected to throw rather than fall back to the
            // file.
            assertThrows(IllegalStateException.class, () -> new GsProperties(propertiesFile("nogroup", zkAddr)));
        } finally {
            // The shutdown sits in finally so a failed assertion does not leave the server
            // running.
            factory.shutdown();
            server.shutdown();
        }
    }

    @Test
    void noZooKeeperAnsweringIsAnError() throws Exception {
        int port;
        // Binding and then closing a socket on port 0 yields a port with nothing listening, so the
        // connection attempt must fail.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        String file = propertiesFile("test", "127.0.0.1:" + port);
        assertThrows(IllegalStateException.class, () -> new GsProperties(file));
    }
}
