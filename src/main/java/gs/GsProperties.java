/*
 * Chooses how the server properties are loaded, based on the server group value read from the
 * config file.
 */
package gs;

import com.bytedance.game.properties.PropertyKey;
import com.bytedance.game.properties.ServerProperties;
import com.bytedance.game.utils.DbUtil;

import java.util.Properties;

public class GsProperties extends ServerProperties {
    public final String LOCAL_PROPERTY = "local";

    public GsProperties(String gsConfigFile){
        Properties properties = DbUtil.getProperties(gsConfigFile);
        // Only a group of exactly "local" loads from the file alone; any other value, including a
        // missing one, goes to init with the ZK_ADDR entry.
        if (LOCAL_PROPERTY.equals(properties.getProperty(PropertyKey.SERVER_GROUP.key))){
            initWithFile(gsConfigFile, properties.getProperty(PropertyKey.SERVER_GROUP.key));
        }else {
            init(gsConfigFile, properties.getProperty(PropertyKey.ZK_ADDR.key), properties.getProperty(PropertyKey.SERVER_GROUP.key));
        }
    }

}
