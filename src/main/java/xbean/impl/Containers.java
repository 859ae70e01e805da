/*
 * Encodes a collection as a record with one field: the field count 1, the container tag, an
 * element type code, the size, and then each element through the caller's writer. Decoding walks
 * the fields, fills the given collection with the caller's reader and skips any other tag.
 */
package xbean.impl;

import common.marshal.IMarshal;
import common.marshal.Octets;

import java.util.Collection;
import java.util.function.BiConsumer;
import java.util.function.Function;

/**
 * Marshalling of the collection beans: one container field, tag (1 << 4 | 3), holding the element
 * type code, the element count and the elements.
 */
final class Containers
{
	/**
	 * This is 19 in decimal: field 1 in the bits above the low four, and kind 3 in the low four
	 * bits.
	 */
	private static final int TAG = 1 << 4 | 3;

	private Containers()
	{
	}

	static <E> void marshal(Octets _os_, Collection<E> _val_, int _elementType_, BiConsumer<Octets, E> _write_)
	{
		_os_.writeCompactUint(1);
		_os_.writeCompactUint(TAG);
		_os_.writeCompactUint(_elementType_);
		_os_.writeCompactUint(_val_.size());
		for (E _v_ : _val_)
		{
			_write_.accept(_os_, _v_);
		}
	}

	static <E> void unmarshal(Octets _os_, Collection<E> _val_, Function<Octets, E> _read_)
	{
		for (int _var_num_ = _os_.readCompactUint(); _var_num_ > 0; --_var_num_)
		{
			int _id_ = _os_.readCompactUint();
			switch(_id_)
			{
			case TAG:
				// The element type code is read and dropped, so only the reader passed in decides
				// how the elements decode.
				_os_.readCompactUint();
				for (int _n_ = _os_.readCompactUint(); _n_ > 0; --_n_)
				{
					// Decoded elements are added to the collection as it stands; a set merges
					// repeated values.
					_val_.add(_read_.apply(_os_));
				}
				break;
			default:
				IMarshal.skipUnknownField(_id_, _os_);
			}
		}
	}
}
