/*
 * Service that launches an embedded Spring Boot application, using this class as its
 * configuration, so component scanning of gs.services picks up WebController's endpoints. All the
 * work happens in startService; the init and stop hooks do nothing.
 */
package gs.services;

import com.bytedance.game.services.AbstractService;
import com.bytedance.game.services.Service;

import java.util.Properties;

import org.springframework.beans.factory.annotation.Configurable;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.scheduling.annotation.EnableAsync;

@EnableAsync
@Service
@Configurable
@SpringBootApplication(scanBasePackages = { "gs.services" })
public class WebService extends AbstractService {

    public WebService() {
        super(ServiceType.WEB);
    }

    @Override
    protected void initService() throws Exception {
    }

    @Override
    protected void startService() throws Exception {
        Properties props = new Properties();
		// The HTTP port is fixed at 9980 and handed to Spring as the server.port property.
		props.put("server.port", 9980);

        SpringApplicationBuilder builder = new SpringApplicationBuilder(WebService.class);
        builder.properties(props).run();
    }

    @Override
    protected void stopService() throws Exception {
    }
}
