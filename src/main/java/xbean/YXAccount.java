/*
 * Abstract xdb bean for an account record. It holds an id, name, pw, phone and country, an
 * old-player flag, and three long timestamps for last login, update and creation, each behind a
 * get/set pair. newBean always builds the xbean.impl subclass. The static helpers write a bean
 * into Octets through its own marshal, or read one back by creating a fresh instance with newBean
 * and calling unmarshal on it.
 */
package xbean;

import common.marshal.Octets;

import xdb.Bean;

/**
 * @description：游戏基本数据
 **/
public abstract class YXAccount extends Bean<YXAccount> {
    
    public static YXAccount newBean() {
        return new xbean.impl.YXAccount();
    }

    public static void marshalBean(YXAccount b, Octets os) {
        b.marshal(os); 
    }

    public static YXAccount unmarshalBean(Octets os) {
        YXAccount v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract long getId();
    public abstract void setId(long _v_);
    public abstract String getName();
    public abstract void setName(String _v_);
    public abstract String getPw();
    public abstract void setPw(String _v_);
    public abstract String getPhone();
    public abstract void setPhone(String _v_);
    public abstract long getLastLoginTime();
    public abstract void setLastLoginTime(long _v_);
    public abstract long getUpdateTime();
    public abstract void setUpdateTime(long _v_);
    public abstract long getCreateTime();
    public abstract void setCreateTime(long _v_);
    public abstract boolean getOldPlayer();
    public abstract void setOldPlayer(boolean _v_);

    public abstract String getCountry();
    public abstract void setCountry(String _v_);
}
