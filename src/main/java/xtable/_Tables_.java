/*
 * Registers the five tables with Xdb from a static block, which runs once when this class is first
 * initialized.
 */
package xtable;

import xdb.Xdb;

final class _Tables_
{
	static
	{
		Xdb.register(Game_system.table());
		Xdb.register(Yx_id_account.table());
		Xdb.register(Yx_name_account.table());
		Xdb.register(Yx_phone_account.table());
		Xdb.register(Yx_player.table());
	}
}
