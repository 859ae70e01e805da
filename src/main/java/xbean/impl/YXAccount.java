/*
 * An account record of nine fields, each with a transactional getter and setter. Inside a
 * transaction, a setter stores the value in a field log keyed by objectId plus an offset, from 2
 * for id up to 10 for country. A getter returns that logged value when one exists, and the log's
 * commit writes it into the plain field. Outside a transaction, getters return the plain fields,
 * while setters always need one. marshal and unmarshal touch only the plain fields, and each tag
 * is the field number times 16 plus a kind code.
 */
package xbean.impl;

import common.marshal.IMarshal;
import common.marshal.Octets;

import xdb.FieldLog;
import xdb.Transaction;

/**
 * Transactional account bean in the layout of YXPlayer; oldPlayer is marshalled as an int, 1 for
 * true.
 */
public final class YXAccount extends xbean.YXAccount
{
	public YXAccount()
	{
		// Defaults are zero for the id and the three times, empty strings for the text fields, and
		// false for oldPlayer.
		this(0, "", "", "", 0, 0, 0, false, "");
	}

	public YXAccount(long _id_, String _name_, String _pw_, String _phone_, long _lastLoginTime_, long _updateTime_, long _createTime_, boolean _oldPlayer_, String _country_)
	{
		this._id = _id_;
		this._name = _name_;
		this._pw = _pw_;
		this._phone = _phone_;
		this._lastLoginTime = _lastLoginTime_;
		this._updateTime = _updateTime_;
		this._createTime = _createTime_;
		this._oldPlayer = _oldPlayer_;
		this._country = _country_;
	}

	/**
	 * These hold the committed values; pending changes live in the field logs until commit.
	 */
	private long _id;
	private String _name;
	private String _pw;
	private String _phone;
	private long _lastLoginTime;
	private long _updateTime;
	private long _createTime;
	private boolean _oldPlayer;
	private String _country;

	/**
	 * Holds a pending id change for one transaction; commit copies value into the bean's _id.
	 */
	private final class _Log_id extends FieldLog<YXAccount>
	{
		_Log_id(YXAccount _this_, long _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._id = this.value;
		}

		long value;
	}

	@Override
	public long getId()
	{
		// When Transaction.get() returns null the committed value is read directly; otherwise a
		// log under objectId + 2 takes precedence.
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._id;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_id _log_ = (_Log_id)_txn_.getField(this.objectId + 2);
			return _log_ == null ? this._id : _log_.value;
		}
	}

	@Override
	public void setId(long _v_)
	{
		// Offset 2 is the id's log slot. An existing log at the current save point is updated in
		// place, so a save point holds one log per field; otherwise a new log is put. With no
		// transaction, _txn_ is null and this throws NullPointerException.
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_id _log_ = (_Log_id)_txn_.getFieldAtCurrentSavePoint(this.objectId + 2);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 2, new _Log_id(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending name change; it follows the pattern of _Log_id but uses slot objectId + 3.
	 */
	private final class _Log_name extends FieldLog<YXAccount>
	{
		_Log_name(YXAccount _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._name = this.value;
		}

		String value;
	}

	@Override
	public String getName()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._name;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_name _log_ = (_Log_name)_txn_.getField(this.objectId + 3);
			return _log_ == null ? this._name : _log_.value;
		}
	}

	@Override
	public void setName(String _v_)
	{
		// Null names are refused with NullPointerException before the transaction is consulted;
		// every string setter here does the same, while the long and boolean setters have nothing
		// to check.
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_name _log_ = (_Log_name)_txn_.getFieldAtCurrentSavePoint(this.objectId + 3);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 3, new _Log_name(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending pw change in slot objectId + 4; the stored string is what marshal writes
	 * under tag 50, which is field 3 with kind 2.
	 */
	private final class _Log_pw extends FieldLog<YXAccount>
	{
		_Log_pw(YXAccount _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._pw = this.value;
		}

		String value;
	}

	@Override
	public String getPw()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._pw;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_pw _log_ = (_Log_pw)_txn_.getField(this.objectId + 4);
			return _log_ == null ? this._pw : _log_.value;
		}
	}

	@Override
	public void setPw(String _v_)
	{
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_pw _log_ = (_Log_pw)_txn_.getFieldAtCurrentSavePoint(this.objectId + 4);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 4, new _Log_pw(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending phone change in slot objectId + 5; it is marshalled under tag 66, which is
	 * field 4 as a string.
	 */
	private final class _Log_phone extends FieldLog<YXAccount>
	{
		_Log_phone(YXAccount _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._phone = this.value;
		}

		String value;
	}

	@Override
	public String getPhone()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._phone;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_phone _log_ = (_Log_phone)_txn_.getField(this.objectId + 5);
			return _log_ == null ? this._phone : _log_.value;
		}
	}

	@Override
	public void setPhone(String _v_)
	{
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_phone _log_ = (_Log_phone)_txn_.getFieldAtCurrentSavePoint(this.objectId + 5);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 5, new _Log_phone(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending lastLoginTime change in slot objectId + 6.
	 */
	private final class _Log_lastLoginTime extends FieldLog<YXAccount>
	{
		_Log_lastLoginTime(YXAccount _this_, long _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._lastLoginTime = this.value;
		}

		long value;
	}

	@Override
	public long getLastLoginTime()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._lastLoginTime;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_lastLoginTime _log_ = (_Log_lastLoginTime)_txn_.getField(this.objectId + 6);
			return _log_ == null ? this._lastLoginTime : _log_.value;
		}
	}

	@Override
	public void setLastLoginTime(long _v_)
	{
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_lastLoginTime _log_ = (_Log_lastLoginTime)_txn_.getFieldAtCurrentSavePoint(this.objectId + 6);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 6, new _Log_lastLoginTime(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending updateTime change in slot objectId + 7.
	 */
	private final class _Log_updateTime extends FieldLog<YXAccount>
	{
		_Log_updateTime(YXAccount _this_, long _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._updateTime = this.value;
		}

		long value;
	}

	@Override
	public long getUpdateTime()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._updateTime;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_updateTime _log_ = (_Log_updateTime)_txn_.getField(this.objectId + 7);
			return _log_ == null ? this._updateTime : _log_.value;
		}
	}

	@Override
	public void setUpdateTime(long _v_)
	{
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_updateTime _log_ = (_Log_updateTime)_txn_.getFieldAtCurrentSavePoint(this.objectId + 7);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 7, new _Log_updateTime(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending createTime change in slot objectId + 8.
	 */
	private final class _Log_createTime extends FieldLog<YXAccount>
	{
		_Log_createTime(YXAccount _this_, long _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._createTime = this.value;
		}

		long value;
	}

	@Override
	public long getCreateTime()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._createTime;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_createTime _log_ = (_Log_createTime)_txn_.getField(this.objectId + 8);
			return _log_ == null ? this._createTime : _log_.value;
		}
	}

	@Override
	public void setCreateTime(long _v_)
	{
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_createTime _log_ = (_Log_createTime)_txn_.getFieldAtCurrentSavePoint(this.objectId + 8);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 8, new _Log_createTime(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending oldPlayer change in slot objectId + 9; in the stream this flag has no kind
	 * of its own and travels as an int with kind 0.
	 */
	private final class _Log_oldPlayer extends FieldLog<YXAccount>
	{
		_Log_oldPlayer(YXAccount _this_, boolean _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._oldPlayer = this.value;
		}

		boolean value;
	}

	@Override
	public boolean getOldPlayer()
	{
		// As with every getter here, a log made earlier in the same transaction wins over the
		// committed flag, so a value set but not yet committed reads back inside that transaction,
		// while the committed value is returned when Transaction.get() gives null.
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._oldPlayer;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_oldPlayer _log_ = (_Log_oldPlayer)_txn_.getField(this.objectId + 9);
			return _log_ == null ? this._oldPlayer : _log_.value;
		}
	}

	@Override
	public void setOldPlayer(boolean _v_)
	{
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_oldPlayer _log_ = (_Log_oldPlayer)_txn_.getFieldAtCurrentSavePoint(this.objectId + 9);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 9, new _Log_oldPlayer(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Holds a pending country change in slot objectId + 10, the last of the nine slots.
	 */
	private final class _Log_country extends FieldLog<YXAccount>
	{
		_Log_country(YXAccount _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._country = this.value;
		}

		String value;
	}

	@Override
	public String getCountry()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._country;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_country _log_ = (_Log_country)_txn_.getField(this.objectId + 10);
			return _log_ == null ? this._country : _log_.value;
		}
	}

	@Override
	public void setCountry(String _v_)
	{
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_country _log_ = (_Log_country)_txn_.getFieldAtCurrentSavePoint(this.objectId + 10);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 10, new _Log_country(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Writes the field count 9 and then each tag and value in field order, taken from the
	 * committed fields, so values set in an uncommitted transaction are left out. Worked tags: 17
	 * = 1*16+1 (id as a long), 34 = 2*16+2 (name as a string), and 128 = 8*16+0 (oldPlayer as an
	 * int).
	 */
	@Override
	public void marshal(Octets _os_)
	{
		_os_.writeCompactUint(9);
		_os_.writeCompactUint(17);
		_os_.writeLong(this._id);
		_os_.writeCompactUint(34);
		_os_.writeString(this._name);
		_os_.writeCompactUint(50);
		_os_.writeString(this._pw);
		_os_.writeCompactUint(66);
		_os_.writeString(this._phone);
		_os_.writeCompactUint(81);
		_os_.writeLong(this._lastLoginTime);
		_os_.writeCompactUint(97);
		_os_.writeLong(this._updateTime);
		_os_.writeCompactUint(113);
		_os_.writeLong(this._createTime);
		_os_.writeCompactUint(128);
		_os_.writeInt(this._oldPlayer ? 1 : 0);
		_os_.writeCompactUint(146);
		_os_.writeString(this._country);
	}

	/**
	 * Reads the field count and then that many tagged fields in any order, assigning the plain
	 * fields directly without any transaction log. Fields absent from the stream keep their
	 * current values, and unknown tags are passed to IMarshal.skipUnknownField.
	 */
	@Override
	public void unmarshal(Octets _os_)
	{
		for (int _var_num_ = _os_.readCompactUint(); _var_num_ > 0; --_var_num_)
		{
			int _id_ = _os_.readCompactUint();
			switch(_id_)
			{
			// Kind 0 under field 1 means the id came as an int, so it is widened to long; tags 80,
			// 96 and 112 do the same for the three times.
			case 16:
				this._id = _os_.readInt();
				break;
			case 17:
				this._id = _os_.readLong();
				break;
			case 34:
				this._name = _os_.readString();
				break;
			case 50:
				this._pw = _os_.readString();
				break;
			case 66:
				this._phone = _os_.readString();
				break;
			case 80:
				this._lastLoginTime = _os_.readInt();
				break;
			case 81:
				this._lastLoginTime = _os_.readLong();
				break;
			case 96:
				this._updateTime = _os_.readInt();
				break;
			case 97:
				this._updateTime = _os_.readLong();
				break;
			case 112:
				this._createTime = _os_.readInt();
				break;
			case 113:
				this._createTime = _os_.readLong();
				break;
			case 128:
				// Any non-zero int reads as true, so both 1 and 2 give true.
				this._oldPlayer = _os_.readInt() != 0;
				break;
			case 146:
				this._country = _os_.readString();
				break;
			default:
				IMarshal.skipUnknownField(_id_, _os_);
			}
		}
	}
}
