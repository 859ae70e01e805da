/*
 * A bean holding a set of longs, marshalled through Containers with element type 1; output order
 * follows HashSet iteration, and repeated values merge on decode.
 */
package xbean.impl;

import common.marshal.Octets;

import java.util.HashSet;
import java.util.Set;

/**
 * Bean holding a set of longs.
 */
public final class LongSet extends xbean.LongSet
{
	private final Set<Long> _val = new HashSet<>();

	@Override
	public Set<Long> getVal()
	{
		return this._val;
	}

	@Override
	public void marshal(Octets _os_)
	{
		Containers.marshal(_os_, this._val, 1, Octets::writeLong);
	}

	@Override
	public void unmarshal(Octets _os_)
	{
		Containers.unmarshal(_os_, this._val, Octets::readLong);
	}
}
