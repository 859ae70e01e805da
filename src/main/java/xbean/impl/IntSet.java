/*
 * A bean holding a set of ints, marshalled through Containers with element type 0; elements go out
 * in HashSet iteration order, and duplicates in decoded data collapse into one.
 */
package xbean.impl;

import common.marshal.Octets;

import java.util.HashSet;
import java.util.Set;

/**
 * Bean holding a set of ints.
 */
public final class IntSet extends xbean.IntSet
{
	private final Set<Integer> _val = new HashSet<>();

	@Override
	public Set<Integer> getVal()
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
