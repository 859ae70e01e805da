/*
 * Gives static access to the yx_name_account table, mapping String keys to XLong beans through one
 * shared TableRef. marshalKey turns each key into bytes with ByteMarshals, newValue supplies a new
 * XLong, and createValue decodes stored bytes with XLong.unmarshalBean; the static methods only
 * forward to that table.
 */
package xtable;

import common.marshal.Octets;

import xbean.XLong;

import xdb.ByteMarshals;
import xdb.TableRef;

public final class Yx_name_account
{
	private final static TableRef<String, XLong> table = new TableRef<String, XLong>("yx_name_account", true)
	{
		@Override
		public byte[] marshalKey(Object _k_)
		{
			return ByteMarshals.marshal((String)_k_);
		}

		@Override
		public XLong newValue()
		{
			return XLong.newBean();
		}

		@Override
		public XLong createValue(Object _b_)
		{
			return XLong.unmarshalBean(Octets.wrap((byte[])_b_));
		}
	};

	public static TableRef<String, XLong> table()
	{
		return table;
	}

	public static XLong get(String _k_)
	{
		return table.get(_k_);
	}

	public static XLong createIfNotExist(String _k_)
	{
		return table.createIfNotExist(_k_);
	}

	public static void insert(String _k_, XLong _v_)
	{
		table.insert(_k_, _v_);
	}

	public static void delete(String _k_)
	{
		table.delete(_k_);
	}

	public static XLong remove(String _k_)
	{
		return table.remove(_k_);
	}

	public static XLong put(String _k_, XLong _v_)
	{
		return table.put(_k_, _v_);
	}

	public static XLong select(String _k_)
	{
		return table.select(_k_);
	}
}
