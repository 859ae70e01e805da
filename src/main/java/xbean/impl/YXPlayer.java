/*
 * Holds one record of three long values and four strings, and routes every read and write through
 * the current xdb Transaction. Each setter stages its new value in a per-field log object keyed by
 * objectId plus a fixed offset from 2 to 8; the field itself changes only when that log's commit
 * runs. Each getter returns the staged value if the transaction holds one and otherwise the stored
 * field, so code inside a transaction sees its own writes. marshal and unmarshal work on the
 * stored fields directly, as a field count followed by tagged values.
 */
package xbean.impl;

import common.marshal.IMarshal;
import common.marshal.Octets;

import xdb.FieldLog;
import xdb.Transaction;

public final class YXPlayer extends xbean.YXPlayer
{
	/**
	 * Starts with the id and both times at zero and all four strings empty; unmarshal keeps these
	 * values for any tag missing from its input.
	 */
	public YXPlayer()
	{
		this(0, 0, 0, "", "", "", "");
	}

	public YXPlayer(long _id_, long _createTime_, long _updateTime_, String _data_, String _data2_, String _data3_, String _data4_)
	{
		this._id = _id_;
		this._createTime = _createTime_;
		this._updateTime = _updateTime_;
		this._data = _data_;
		this._data2 = _data2_;
		this._data3 = _data3_;
		this._data4 = _data4_;
	}

	/**
	 * Builds the text through the getters, so inside a transaction it shows staged values rather
	 * than only committed ones.
	 */
	@Override
	public String toString()
	{
		StringBuilder _sb_ = new StringBuilder();
		_sb_.append("YXPlayer{");
		_sb_.append("id=").append(getId()).append(",");
		_sb_.append("createTime=").append(getCreateTime()).append(",");
		_sb_.append("updateTime=").append(getUpdateTime()).append(",");
		_sb_.append("data=").append(getData()).append(",");
		_sb_.append("data2=").append(getData2()).append(",");
		_sb_.append("data3=").append(getData3()).append(",");
		_sb_.append("data4=").append(getData4()).append("}");
		return _sb_.toString();
	}

	/**
	 * Committed values; while a transaction is open, changes live in the _Log_ objects until their
	 * commit runs.
	 */
	private long _id;
	private long _createTime;
	private long _updateTime;
	private String _data;
	private String _data2;
	private String _data3;
	private String _data4;

	/**
	 * Holds a staged value for _id, and commit copies it into the bean passed to the constructor.
	 * The other _Log_ classes below follow the same pattern, each for its own field.
	 */
	private final class _Log_id extends FieldLog<YXPlayer>
	{
		_Log_id(YXPlayer _this_, long _value)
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

	/**
	 * Looks up the log at slot objectId + 2 anywhere in the transaction; with no transaction, or
	 * no staged change, it returns the stored _id.
	 */
	@Override
	public long getId()
	{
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

	/**
	 * Needs an active transaction, since _txn_ is used without a null check. If the current save
	 * point already has a log for slot objectId + 2, that log's value is overwritten, so setting 5
	 * then 9 leaves one log holding 9; otherwise a new log is added.
	 */
	@Override
	public void setId(long _v_)
	{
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

	private final class _Log_createTime extends FieldLog<YXPlayer>
	{
		_Log_createTime(YXPlayer _this_, long _value)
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

	/**
	 * Works like getId but on slot objectId + 3; each field needs its own offset, and a field's
	 * getter and setter must use the same one or reads would miss staged writes.
	 */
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
			_Log_createTime _log_ = (_Log_createTime)_txn_.getField(this.objectId + 3);
			return _log_ == null ? this._createTime : _log_.value;
		}
	}

	@Override
	public void setCreateTime(long _v_)
	{
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_createTime _log_ = (_Log_createTime)_txn_.getFieldAtCurrentSavePoint(this.objectId + 3);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 3, new _Log_createTime(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	private final class _Log_updateTime extends FieldLog<YXPlayer>
	{
		_Log_updateTime(YXPlayer _this_, long _value)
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
			_Log_updateTime _log_ = (_Log_updateTime)_txn_.getField(this.objectId + 4);
			return _log_ == null ? this._updateTime : _log_.value;
		}
	}

	@Override
	public void setUpdateTime(long _v_)
	{
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_updateTime _log_ = (_Log_updateTime)_txn_.getFieldAtCurrentSavePoint(this.objectId + 4);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 4, new _Log_updateTime(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	private final class _Log_data extends FieldLog<YXPlayer>
	{
		_Log_data(YXPlayer _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._data = this.value;
		}

		String value;
	}

	@Override
	public String getData()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._data;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_data _log_ = (_Log_data)_txn_.getField(this.objectId + 5);
			return _log_ == null ? this._data : _log_.value;
		}
	}

	/**
	 * Rejects null before touching the transaction, so a null string is never staged; the rest
	 * matches setId, on slot objectId + 5.
	 */
	@Override
	public void setData(String _v_)
	{
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_data _log_ = (_Log_data)_txn_.getFieldAtCurrentSavePoint(this.objectId + 5);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 5, new _Log_data(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	private final class _Log_data2 extends FieldLog<YXPlayer>
	{
		_Log_data2(YXPlayer _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._data2 = this.value;
		}

		String value;
	}

	@Override
	public String getData2()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._data2;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_data2 _log_ = (_Log_data2)_txn_.getField(this.objectId + 6);
			return _log_ == null ? this._data2 : _log_.value;
		}
	}

	@Override
	public void setData2(String _v_)
	{
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_data2 _log_ = (_Log_data2)_txn_.getFieldAtCurrentSavePoint(this.objectId + 6);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 6, new _Log_data2(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	private final class _Log_data3 extends FieldLog<YXPlayer>
	{
		_Log_data3(YXPlayer _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._data3 = this.value;
		}

		String value;
	}

	@Override
	public String getData3()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._data3;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_data3 _log_ = (_Log_data3)_txn_.getField(this.objectId + 7);
			return _log_ == null ? this._data3 : _log_.value;
		}
	}

	@Override
	public void setData3(String _v_)
	{
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_data3 _log_ = (_Log_data3)_txn_.getFieldAtCurrentSavePoint(this.objectId + 7);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 7, new _Log_data3(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	private final class _Log_data4 extends FieldLog<YXPlayer>
	{
		_Log_data4(YXPlayer _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._data4 = this.value;
		}

		String value;
	}

	@Override
	public String getData4()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._data4;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_data4 _log_ = (_Log_data4)_txn_.getField(this.objectId + 8);
			return _log_ == null ? this._data4 : _log_.value;
		}
	}

	@Override
	public void setData4(String _v_)
	{
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_data4 _log_ = (_Log_data4)_txn_.getFieldAtCurrentSavePoint(this.objectId + 8);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 8, new _Log_data4(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	/**
	 * Both hooks are empty; this bean has only long and String fields, so there is nothing below
	 * it for them to visit.
	 */
	protected void setChildrenRootInTxn(@SuppressWarnings("unused") Transaction _t_,
							  @SuppressWarnings("unused") long _r_)
	{
	}

	protected void applyChildrenRootInTxn(@SuppressWarnings("unused") long _r_)
	{
	}

	/**
	 * Writes the stored fields, not the getters, so values staged in an open transaction are not
	 * included.
	 */
	@Override
	public void marshal(Octets _os_)
	{
		// field count
		_os_.writeCompactUint(7);
		// Each tag packs a field number and an encoding: 17 is field 1 times 16 plus 1 for long,
		// and 66 is field 4 times 16 plus 2 for string, matching the cases in unmarshal.
		_os_.writeCompactUint(17);
		_os_.writeLong(this._id);
		_os_.writeCompactUint(33);
		_os_.writeLong(this._createTime);
		_os_.writeCompactUint(49);
		_os_.writeLong(this._updateTime);
		_os_.writeCompactUint(66);
		_os_.writeString(this._data);
		_os_.writeCompactUint(82);
		_os_.writeString(this._data2);
		_os_.writeCompactUint(98);
		_os_.writeString(this._data3);
		_os_.writeCompactUint(114);
		_os_.writeString(this._data4);
	}

	/**
	 * Reads the field count, then that many tag and value pairs in any order; a repeated tag
	 * overwrites the earlier value, and a missing one leaves its field unchanged. Fields are
	 * assigned directly, without going through the transaction log.
	 */
	@Override
	public void unmarshal(Octets _os_)
	{
		for (int _var_num_ = _os_.readCompactUint(); _var_num_ > 0; --_var_num_)
		{
			int _id_ = _os_.readCompactUint();
			switch(_id_)
			{
			// Tags 16, 32 and 48 carry the same long fields stored as an int, widened on
			// assignment; marshal itself only writes the long forms 17, 33 and 49.
			case 16:
				this._id = _os_.readInt();
				break;
			case 17:
				this._id = _os_.readLong();
				break;
			case 32:
				this._createTime = _os_.readInt();
				break;
			case 33:
				this._createTime = _os_.readLong();
				break;
			case 48:
				this._updateTime = _os_.readInt();
				break;
			case 49:
				this._updateTime = _os_.readLong();
				break;
			case 66:
				this._data = _os_.readString();
				break;
			case 82:
				this._data2 = _os_.readString();
				break;
			case 98:
				this._data3 = _os_.readString();
				break;
			case 114:
				this._data4 = _os_.readString();
				break;
			// Any other tag goes to IMarshal.skipUnknownField so the loop can move on to the next
			// pair.
			default:
				IMarshal.skipUnknownField(_id_, _os_);
			}
		}
	}
}
