/*
 * Abstract xdb bean wrapping a List of Long; newBean always builds the xbean.impl subclass, and
 * unmarshalBean reads Octets into such a fresh instance.
 */
package xbean;

import common.marshal.Octets;

import java.util.List;

import xdb.Bean;

public abstract class LongList extends Bean<LongList> {
    
    public static LongList newBean() {
        return new xbean.impl.LongList();
    }

    public static void marshalBean(LongList b, Octets os) {
        b.marshal(os); 
    }

    public static LongList unmarshalBean(Octets os) {
        LongList v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract List<Long> getVal();
}
