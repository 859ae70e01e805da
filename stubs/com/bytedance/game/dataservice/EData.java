package com.bytedance.game.dataservice;

import java.util.Properties;

/**
 * Plain stand-in for the game's data service, which is not rebuilt here: start hands back a
 * handle that shutdown closes.
 */
public class EData {
    private EData() {
    }

    public static EData start(int id, String modelPackage, ClassLoader classLoader, Properties props) {
        return new EData();
    }

    public void shutdown() {
    }
}
