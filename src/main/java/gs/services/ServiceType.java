/*
 * Service identifiers, passed to AbstractService constructors and used for Server.getService
 * lookups.
 */
package gs.services;

import com.bytedance.game.services.IServiceType;

public enum ServiceType implements IServiceType {
    LOCAL_EDATA,
    GLOBAL_EDATA,
    MQ,
    WEB,
    ZK, ;
}
