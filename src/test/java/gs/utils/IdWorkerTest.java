/*
 * Checks that gs.json, loaded once, gives server id 1, and that 5000 draws give strictly rising
 * plain ids and distinct store ids, each ending in that server id.
 */
package gs.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gs.Config;
import gs.services.Server;

import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class IdWorkerTest {

    @BeforeAll
    static void loadConfig() throws Exception {
        Config.getIns().load("gs.json");
    }

    @Test
    void configReadsGsJson() {
        assertEquals(1, Config.getIns().getServerId());
        assertEquals("data", Config.getIns().getDataDir());
        assertEquals("log4j2.xml", Config.getIns().getLog4jFile());
    }

    @Test
    void idsAreDistinctAndCarryTheServerId() throws Exception {
        Server.startXdb();
        Set<Long> ids = new HashSet<>();
        long last = 0;
        for (int i = 0; i < 5000; i++) {
            long id = IdWorker.nextId();
            // last starts at 0, so the first id must also be positive.
            assertTrue(id > last);
            last = id;
            // Plain ids keep server id 1 in the low 10 bits (0x3FF), store ids in the low 12
            // (0xFFF).
            assertEquals(1, id & 0x3FF);
            long xdbId = IdWorker.xdbNextId();
            assertEquals(1, xdbId & 0xFFF);
            // add answers false on a repeat, so any duplicate store id fails the test.
            assertTrue(ids.add(xdbId));
        }
    }
}
