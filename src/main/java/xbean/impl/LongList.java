/*
 * A bean holding a list of longs, marshalled through Containers with element type code 1, with
 * each element written and read as a long in list order.
 */
package xbean.impl;

import common.marshal.Octets;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean holding a list of longs.
 */
public final class LongList extends xbean.LongList
{
	private final List<Long> _val = new ArrayList<>();

	@Override
	public List<Long> getVal()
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
