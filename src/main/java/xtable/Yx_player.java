/*
 * Gives static access to the yx_player table, which stores YXPlayer beans under long keys; each
 * static method forwards to one shared TableLong. createValue rebuilds a bean by wrapping the
 * stored bytes in Octets and passing them to YXPlayer.unmarshalBean.
 */
package xtable;

import common.marshal.Octets;

import xbean.YXPlayer;

import xdb.TableLong;

public final class Yx_player
{
	private final static TableLong<YXPlayer> table = new TableLong<YXPlayer>("yx_player", true)
	{
		@Override
		public YXPlayer newValue()
		{
			return YXPlayer.newBean();
		}

		@Override
		public YXPlayer createValue(Object _b_)
		{
			return YXPlayer.unmarshalBean(Octets.wrap((byte[])_b_));
		}
	};

	public static TableLong<YXPlayer> table()
	{
		return table;
	}

	public static YXPlayer get(long _k_)
	{
		return table.get(_k_);
	}

	public static YXPlayer createIfNotExist(long _k_)
	{
		return table.createIfNotExist(_k_);
	}

	public static void insert(long _k_, YXPlayer _v_)
	{
		table.insert(_k_, _v_);
	}

	public static void delete(long _k_)
	{
		table.delete(_k_);
	}

	public static YXPlayer remove(long _k_)
	{
		return table.remove(_k_);
	}

	public static YXPlayer put(long _k_, YXPlayer _v_)
	{
		return table.put(_k_, _v_);
	}

	public static YXPlayer select(long _k_)
	{
		return table.select(_k_);
	}
}
