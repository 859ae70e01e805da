/*
 * Abstract xdb bean wrapping a List of Integer; newBean always builds the xbean.impl subclass, and
 * unmarshalBean reads Octets into such a fresh instance.
 */
package xbean;

import common.marshal.Octets;

import java.util.List;

import xdb.Bean;

public abstract class IntList extends Bean<IntList> {
    
    public static IntList newBean() {
        return new xbean.impl.IntList();
    }

    public static void marshalBean(IntList b, Octets os) {
        b.marshal(os); 
    }

    public static IntList unmarshalBean(Octets os) {
        IntList v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract List<Integer> getVal();
}
