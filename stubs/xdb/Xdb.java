package xdb;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Stand-in for the in-process store. start loads the committed rows of every registered table
 * and the id sequences from the data folder; stop writes them back. An id is its sequence shifted
 * left by LOCAL_ID_BITS, with the local id in the low bits.
 */
public final class Xdb {
    private static final Xdb instance = new Xdb();
    private static final List<TableRef<?, ?>> tables = new ArrayList<>();
    private static final String IDS_FILE = "ids.properties";
    private static final int LOCAL_ID_BITS = 12;

    private final Properties ids = new Properties();
    private File home;
    private int localId;

    public static Xdb getInstance() {
        return instance;
    }

    public static void register(TableRef<?, ?> table) {
        tables.add(table);
    }

    public void start(XdbConf conf) throws Exception {
        synchronized (Procedure.lock) {
            Class.forName("xtable._Tables_");
            this.home = new File(conf.getDbHome());
            this.localId = conf.getLocalId() & ((1 << LOCAL_ID_BITS) - 1);
            ids.clear();
            File idsFile = new File(home, IDS_FILE);
            if (idsFile.exists()) {
                try (Reader in = new FileReader(idsFile)) {
                    ids.load(in);
                }
            }
            for (TableRef<?, ?> table : tables) {
                table.load(home);
            }
        }
    }

    public void stop() throws Exception {
        synchronized (Procedure.lock) {
            if (home == null) {
                return;
            }
            home.mkdirs();
            for (TableRef<?, ?> table : tables) {
                table.save(home);
            }
            try (Writer out = new FileWriter(new File(home, IDS_FILE))) {
                ids.store(out, "xdb id sequences");
            }
        }
    }

    public long nextId(TableRef<?, ?> table) {
        return nextId(table.getName());
    }

    public synchronized long nextId(String key) {
        long sequence = Long.parseLong(ids.getProperty(key, "0")) + 1;
        ids.setProperty(key, Long.toString(sequence));
        return (sequence << LOCAL_ID_BITS) | localId;
    }
}
