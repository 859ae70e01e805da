/*
 * Holds game server settings in one shared instance reached through getIns. The JSON load sets
 * server id, data dir and log4j file, while the ServerProperties load sets only the server id and
 * leaves the data dir to setDataDir. getXdbConf returns the same default-built object on every
 * call.
 */
package gs;

import com.bytedance.game.properties.PropertyKey;
import com.bytedance.game.properties.ServerProperties;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xdb.XdbConf;

/**
 * @Description game server config
 */
public class Config {
    private final static Logger logger = LoggerFactory.getLogger(Config.class);
    private final static String CONFIG_AB_DIR = "config_abtest";

    /**
     * Created eagerly when the class is initialised, so every caller reads and mutates this one
     * object.
     */
    private final static Config ins = new Config();
    public static Config getIns(){
        return ins;
    }

    /** game server id */
    private int serverId ;

    /** game server data dir */
    private String dataDir;
    private String log4jFile;

    private XdbConf xdbConf = new XdbConf();


    public void load(String jsonFile) throws Exception
    {
        try (FileReader reader = new FileReader(jsonFile)) {
            // The cast throws ClassCastException if the file's top level is not a JSON object, and
            // a missing key makes get return null, so the getter call on it throws.
            JsonObject jo =(JsonObject) new JsonParser().parse(reader);
            this.serverId = jo.get("serverId").getAsInt();
            this.dataDir = jo.get("dataDir").getAsString();
            this.log4jFile = jo.get("log4jFile").getAsString();
        }
    }

    public void load(ServerProperties properties) throws Exception{
        this.serverId = properties.getInt(PropertyKey.SERVER_ID.key);
        logger.info(" init config with dir {}", dataDir);
    }


    public int getServerId() {
        return serverId;
    }



    public void setDataDir(String dataDir){
        this.dataDir = dataDir;
    }

    public String getDataDir(){
        return dataDir;
    }

    public String getLog4jFile() {
        return log4jFile;
    }

    public XdbConf getXdbConf() {
        return xdbConf;
    }
}
