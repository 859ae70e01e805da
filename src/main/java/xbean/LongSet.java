/*
 * Abstract xdb bean wrapping a Set of Long; newBean always builds the xbean.impl subclass, and
 * unmarshalBean reads Octets into a fresh instance.
 */
package xbean;

import common.marshal.Octets;

import java.util.Set;

import xdb.Bean;

public abstract class LongSet extends Bean<LongSet> {
    
    public static LongSet newBean() {
        return new xbean.impl.LongSet();
    }

    public static void marshalBean(LongSet b, Octets os) {
        b.marshal(os); 
    }

    public static LongSet unmarshalBean(Octets os) {
        LongSet v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract Set<Long> getVal();
}
