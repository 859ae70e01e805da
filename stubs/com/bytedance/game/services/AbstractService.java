package com.bytedance.game.services;

import java.util.Properties;

/**
 * Stand-in for the game library's service base: init, start and stop run the service's own
 * steps; stop runs stopService only after a start.
 */
public abstract class AbstractService {
    private final IServiceType type;
    private volatile boolean started;

    protected AbstractService(IServiceType type) {
        this.type = type;
    }

    public IServiceType getType() {
        return type;
    }

    public void init() throws Exception {
        initService();
    }

    public void start() throws Exception {
        startService();
        started = true;
    }

    public void stop() throws Exception {
        if (started) {
            started = false;
            stopService();
        }
    }

    /**
     * The data service's settings: the given group's keys, with the server id.
     */
    protected Properties fromConsul4Edata(Properties props, int serverId) {
        Properties edata = new Properties();
        edata.putAll(props);
        edata.setProperty("serverId", Integer.toString(serverId));
        return edata;
    }

    protected abstract void initService() throws Exception;

    protected abstract void startService() throws Exception;

    protected abstract void stopService() throws Exception;
}
