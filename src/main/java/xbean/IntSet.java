/*
 * Abstract xdb bean wrapping a Set of Integer; newBean always builds the xbean.impl subclass, and
 * unmarshalBean reads Octets into a fresh instance.
 */
package xbean;

import common.marshal.Octets;

import java.util.Set;

import xdb.Bean;

public abstract class IntSet extends Bean<IntSet> {
    
    public static IntSet newBean() {
        return new xbean.impl.IntSet();
    }

    public static void marshalBean(IntSet b, Octets os) {
        b.marshal(os); 
    }

    public static IntSet unmarshalBean(Octets os) {
        IntSet v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract Set<Integer> getVal();
}
