/*
 * Gives static access to the game_system table, which maps String keys to XString beans; every
 * static method forwards to one shared TableRef. The anonymous TableRef subclass supplies the key
 * bytes, a fresh bean from newValue, and the decoding of stored bytes back into an XString.
 */
package xtable;

import common.marshal.Octets;

import xbean.XString;

import xdb.ByteMarshals;
import xdb.TableRef;

public final class Game_system
{
	private final static TableRef<String, XString> table = new TableRef<String, XString>("game_system", true)
	{
		@Override
		public byte[] marshalKey(Object _k_)
		{
			return ByteMarshals.marshal((String)_k_);
		}

		@Override
		public XString newValue()
		{
			return XString.newBean();
		}

		@Override
		public XString createValue(Object _b_)
		{
			return XString.unmarshalBean(Octets.wrap((byte[])_b_));
		}
	};

	public static TableRef<String, XString> table()
	{
		return table;
	}

	public static XString get(String _k_)
	{
		return table.get(_k_);
	}

	public static XString createIfNotExist(String _k_)
	{
		return table.createIfNotExist(_k_);
	}

	public static void insert(String _k_, XString _v_)
	{
		table.insert(_k_, _v_);
	}

	public static void delete(String _k_)
	{
		table.delete(_k_);
	}

	public static XString remove(String _k_)
	{
		return table.remove(_k_);
	}

	public static XString put(String _k_, XString _v_)
	{
		return table.put(_k_, _v_);
	}

	public static XString select(String _k_)
	{
		return table.select(_k_);
	}
}
