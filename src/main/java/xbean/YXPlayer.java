/*
 * Abstract xdb bean for a player record. It holds a long id, creation and update timestamps, and
 * four string slots, data through data4, each behind a get/set pair. newBean always builds the
 * xbean.impl subclass, and marshalBean and unmarshalBean move a bean to and from Octets, the
 * latter into a fresh instance.
 */
package xbean;

import common.marshal.Octets;

import xdb.Bean;

public abstract class YXPlayer extends Bean<YXPlayer> {
    
    public static YXPlayer newBean() {
        return new xbean.impl.YXPlayer();
    }

    public static void marshalBean(YXPlayer b, Octets os) {
        b.marshal(os); 
    }

    public static YXPlayer unmarshalBean(Octets os) {
        YXPlayer v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract long getId();
    public abstract void setId(long _v_);
    public abstract long getCreateTime();
    public abstract void setCreateTime(long _v_);
    public abstract long getUpdateTime();
    public abstract void setUpdateTime(long _v_);
    public abstract String getData();
    public abstract void setData(String _v_);
    public abstract String getData2();
    public abstract void setData2(String _v_);
    public abstract String getData3();
    public abstract void setData3(String _v_);

    public abstract String getData4();

    public abstract void setData4(String _v_);
}
