/*
 * Service that starts an EData instance for global data during init and shuts it down on stop;
 * getEdata exposes it, and returns null until initService has run.
 */
package gs.services;

import com.bytedance.game.dataservice.EData;
import com.bytedance.game.properties.PropertyKey;
import com.bytedance.game.services.AbstractService;
import com.bytedance.game.services.Service;

import gs.Config;

import java.util.Properties;

@Service
public class GlobalEDataService extends AbstractService {
	private EData edata;

	public GlobalEDataService() {
		super(ServiceType.GLOBAL_EDATA);
	}

	@Override
	protected void initService() throws Exception {
		Properties props = fromConsul4Edata(Server.getInstance().getProperties().getProperties(PropertyKey.GLOBAL.key), Config.getIns().getServerId());
		// Id 0 and the global model package are passed here, unlike LocalEDataService, which
		// passes this server's id; the properties come from the GLOBAL section through
		// fromConsul4Edata.
		this.edata = EData.start(0, "com.bytedance.game.dataservice.db.model.global", this.getClass().getClassLoader(), props);
	}

	@Override
	protected void startService() throws Exception {

	}

	@Override
	protected void stopService() throws Exception {
		this.edata.shutdown();
	}

	public EData getEdata() {
		return edata;
	}
}
