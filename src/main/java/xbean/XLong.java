/*
 * Abstract xdb bean holding a single long behind getValue and setValue; newBean always builds the
 * xbean.impl subclass, and unmarshalBean fills a fresh one from Octets.
 */
package xbean;

import common.marshal.Octets;

import xdb.Bean;

public abstract class XLong extends Bean<XLong> {
    
    public static XLong newBean() {
        return new xbean.impl.XLong();
    }

    public static void marshalBean(XLong b, Octets os) {
        b.marshal(os); 
    }

    public static XLong unmarshalBean(Octets os) {
        XLong v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract long getValue();
    public abstract void setValue(long _v_);

}
