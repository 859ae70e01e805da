/*
 * Gives static access to the yx_id_account table, keyed by long with YXAccount values; each static
 * method forwards to one shared TableLong. Unlike the String-keyed tables, it has no marshalKey
 * override, so key encoding is left to TableLong.
 */
package xtable;

import common.marshal.Octets;

import xbean.YXAccount;

import xdb.TableLong;

public final class Yx_id_account
{
	private final static TableLong<YXAccount> table = new TableLong<YXAccount>("yx_id_account", true)
	{
		@Override
		public YXAccount newValue()
		{
			return YXAccount.newBean();
		}

		@Override
		public YXAccount createValue(Object _b_)
		{
			return YXAccount.unmarshalBean(Octets.wrap((byte[])_b_));
		}
	};

	public static TableLong<YXAccount> table()
	{
		return table;
	}

	public static YXAccount get(long _k_)
	{
		return table.get(_k_);
	}

	public static YXAccount createIfNotExist(long _k_)
	{
		return table.createIfNotExist(_k_);
	}

	public static void insert(long _k_, YXAccount _v_)
	{
		table.insert(_k_, _v_);
	}

	public static void delete(long _k_)
	{
		table.delete(_k_);
	}

	public static YXAccount remove(long _k_)
	{
		return table.remove(_k_);
	}

	public static YXAccount put(long _k_, YXAccount _v_)
	{
		return table.put(_k_, _v_);
	}

	public static YXAccount select(long _k_)
	{
		return table.select(_k_);
	}
}
