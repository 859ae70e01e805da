package xdb;

import com.google.gson.JsonObject;

/**
 * Stand-in for the store's settings: the folder of its data ("dbHome" in the xdb section of
 * gs.json) and the local id that every generated id carries.
 */
public class XdbConf {
    private String dbHome;
    private int localId;

    public void parse(JsonObject json) {
        this.dbHome = json.get("dbHome").getAsString();
    }

    public void setLocalId(int localId) {
        this.localId = localId;
    }

    int getLocalId() {
        return localId;
    }

    String getDbHome() {
        return dbHome;
    }
}
