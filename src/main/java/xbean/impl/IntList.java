/*
 * A bean holding a list of ints, marshalled through Containers with element type code 0, with each
 * element written and read as an int in list order.
 */
package xbean.impl;

import common.marshal.Octets;

import java.util.ArrayList;
import java.util.List;

/**
 * Bean holding a list of ints.
 */
public final class IntList extends xbean.IntList
{
	private final List<Integer> _val = new ArrayList<>();

	@Override
	public List<Integer> getVal()
	{
		return this._val;
	}

	@Override
	public void marshal(Octets _os_)
	{
		Containers.marshal(_os_, this._val, 0, Octets::writeInt);
	}

	@Override
	public void unmarshal(Octets _os_)
	{
		Containers.unmarshal(_os_, this._val, Octets::readInt);
	}
}
