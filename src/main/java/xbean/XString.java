/*
 * Abstract xdb bean holding a single String behind getValue and setValue; newBean always builds
 * the xbean.impl subclass, and unmarshalBean fills a fresh one from Octets.
 */
package xbean;

import common.marshal.Octets;

import xdb.Bean;

public abstract class XString extends Bean<XString> {
    
    public static XString newBean() {
        return new xbean.impl.XString();
    }

    public static void marshalBean(XString b, Octets os) {
        b.marshal(os); 
    }

    public static XString unmarshalBean(Octets os) {
        XString v = newBean();
        v.unmarshal(os);
        return v;
    }

    public abstract String getValue();
    public abstract void setValue(String _v_);

}
