/*
 * Singleton that boots the game server and holds its loaded properties. main passes the config
 * path from the first argument to start. start registers a shutdown hook, loads the properties and
 * Config, starts the web service and then Xdb. main then blocks in sync on a one-count latch. The
 * shutdown hook waits out the configured delay and then calls stop, which tears down Xdb, the
 * service manager and the executors and releases the latch so main returns.
 */
package gs.services;

import com.bytedance.game.properties.PropertyKey;
import com.bytedance.game.properties.ServerProperties;
import com.bytedance.game.services.ServiceManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import gs.Config;
import gs.GsProperties;
import gs.thread.ExecutorsManager;

import java.io.FileReader;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import xdb.Xdb;
import xdb.XdbConf;

public final class Server {
	private static final Logger logger = LoggerFactory.getLogger(Server.class);
	private static final Server instance = new Server();
	private CountDownLatch latch;
	/**
	 * Built over the gs.services package; stop shuts it down and getService looks services up in
	 * it.
	 */
	private ServiceManager serviceManager = new ServiceManager("gs.services");
	private ServerProperties properties;
	/**
	 * Nanoseconds per millisecond; integer division truncates, so 2,500,000 ns logs as 2 ms.
	 */
	private static final long NANO_2_MILLIS = 1000_000L;

	private Server() {
		this.latch = new CountDownLatch(1);
	}

	public static Server getInstance() {
		return instance;
	}

	public static void main(String[] args) throws Exception {
		instance.start(args[0]);
		instance.sync();
	}

	public void start(String config) throws Exception {
		long start = System.currentTimeMillis();
		this.registerShutdownHook();
		// The properties must be set before anything reads them through getProperties, as the
		// EData services do in initService; Config is then loaded from them.
		this.properties = new GsProperties(config);
		Config conf = Config.getIns();
		conf.load(this.properties);
		logger.info("Server starting...");

        // The web service is created and started directly here, so the HTTP endpoints are
        // listening before startXdb runs.
        WebService webService = new WebService();
        webService.init();
        webService.start();

		startXdb();
		logger.info("Server start successfully!!!");
		// Elapsed time is truncated to whole seconds, so a 1999 ms start logs as 1s.
		logger.info("Server ({}) READY![use time {}s]", "1.0.0", (System.currentTimeMillis() - start) / 1000);
	}

	private void registerShutdownHook() {
		Runtime.getRuntime().addShutdownHook(new ServerShutdownHook());
	}

	public void stop() {
		try {
			long nanoTime = System.nanoTime();
			logger.info("[shutdown] update server info cost {} ms", (System.nanoTime() - nanoTime) / NANO_2_MILLIS);
			nanoTime = System.nanoTime();
			Xdb.getInstance().stop();
			logger.info("[shutdown] stop xdb cost {} ms", (System.nanoTime() - nanoTime) / NANO_2_MILLIS);
			nanoTime = System.nanoTime();
			this.serviceManager.stop();
			logger.info("[shutdown] stop services cost {} ms", (System.nanoTime() - nanoTime) / NANO_2_MILLIS);
			nanoTime = System.nanoTime();
			ExecutorsManager.shutdown();
			logger.info("[shutdown] stop executors cost {} ms", (System.nanoTime() - nanoTime) / NANO_2_MILLIS);
		} catch (Exception e) {
			logger.error("stop core services", e);
		} finally {
			// Counting down in finally releases sync even when a shutdown step throws, so main can
			// return.
			this.latch.countDown();
		}
	}

	public ServerProperties getProperties() {
		return this.properties;
	}

	@SuppressWarnings("unchecked")
	public <T> T getService(ServiceType type) {
		return (T) this.serviceManager.getService(type);
	}

	public void sync() throws InterruptedException {
		this.latch.await();
	}

	public static void startXdb() throws Exception {
		// Reads gs.json from the working directory and fills the shared XdbConf from its xdb
		// object before Xdb starts.
		try (FileReader reader = new FileReader("gs.json")) {
			JsonObject gsjson = (JsonObject) new JsonParser().parse(reader);
			Config.getIns().getXdbConf().parse(gsjson.getAsJsonObject("xdb"));
		}
		XdbConf xdbConf = Config.getIns().getXdbConf();
		// The local id is set after parsing, so this server's id overrides any value from the
		// file.
		xdbConf.setLocalId(Config.getIns().getServerId());
		Xdb.getInstance().start(xdbConf);
	}

	/**
	 * Runs at JVM shutdown and sleeps in steps of at most one minute, logging the seconds left on
	 * each pass.
	 */
	static class ServerShutdownHook extends Thread {
		private static Logger logger = LoggerFactory.getLogger(ServerShutdownHook.class);
		private long stopTime;

		public ServerShutdownHook() {
			super("server shutdown hook");
			logger.info("shutdown hook started");
		}

		@Override
		public void run() {
			try {
				long now = System.currentTimeMillis();
				int shutdownDelay = Server.getInstance().getProperties().getInt(PropertyKey.SERVER_SHUTDOWN_DELAY.key, 0);
				// With a delay of 2 minutes, stopTime is now plus 120000 ms. The first pass sees
				// 120 s and sleeps one minute. The second sees about 60 s, which is not above 60,
				// so it sleeps the exact remainder and the loop ends. A delay of 0 skips the loop.
				this.stopTime = now + TimeUnit.MINUTES.toMillis(shutdownDelay);
				logger.info("Server will be shutdown after {} minutes", shutdownDelay);
				while (this.stopTime > now) {
					long delay = (this.stopTime - now) / 1000L;
					logger.info("server will be shutdown after {} seconds", delay);
					if (delay > 60) {
						TimeUnit.MINUTES.sleep(1);
					} else {
						TimeUnit.MILLISECONDS.sleep(this.stopTime - now);
					}
					now = System.currentTimeMillis();
				}
				Server.getInstance().stop();
				logger.info("server stop successfully");
			} catch (Throwable t) {
				logger.error("server stop error", t);
			}
		}
	}
}
