/*
 * Holds one string with transactional access. Within a transaction, setValue logs the new value
 * under objectId + 2, getValue returns the logged value if there is one, and commit of that log
 * stores it into the field. Marshalling reads and writes the committed field as tag 18, and any
 * other tag is skipped.
 */
package xbean.impl;

import common.marshal.IMarshal;
import common.marshal.Octets;

import xdb.FieldLog;
import xdb.Transaction;

/**
 * Transactional bean holding one string.
 */
public final class XString extends xbean.XString
{
	public XString()
	{
		this("");
	}

	public XString(String _value_)
	{
		this._value = _value_;
	}

	private String _value;

	private final class _Log_value extends FieldLog<XString>
	{
		_Log_value(XString _this_, String _value)
		{
			super(_this_);
			this.value = _value;
		}

		@Override
		public void commit()
		{
			bean._value = this.value;
		}

		String value;
	}

	@Override
	public String getValue()
	{
		Transaction _txn_ = Transaction.get();
		if (_txn_ == null)
		{
			return this._value;
		}
		else
		{
			@SuppressWarnings("unchecked")
			_Log_value _log_ = (_Log_value)_txn_.getField(this.objectId + 2);
			return _log_ == null ? this._value : _log_.value;
		}
	}

	@Override
	public void setValue(String _v_)
	{
		// Null is rejected before any transaction lookup, so setValue never logs null.
		if (_v_ == null)
			throw new NullPointerException();
		Transaction _txn_ = Transaction.get();
		@SuppressWarnings("unchecked")
		_Log_value _log_ = (_Log_value)_txn_.getFieldAtCurrentSavePoint(this.objectId + 2);
		if (_log_ == null)
		{
			_txn_.putField(this.objectId + 2, new _Log_value(this, _v_));
		}
		else
		{
			_log_.value = _v_;
		}
	}

	@Override
	public void marshal(Octets _os_)
	{
		_os_.writeCompactUint(1);
		_os_.writeCompactUint(18);
		_os_.writeString(this._value);
	}

	@Override
	public void unmarshal(Octets _os_)
	{
		for (int _var_num_ = _os_.readCompactUint(); _var_num_ > 0; --_var_num_)
		{
			int _id_ = _os_.readCompactUint();
			switch(_id_)
			{
			case 18:
				this._value = _os_.readString();
				break;
			default:
				IMarshal.skipUnknownField(_id_, _os_);
			}
		}
	}
}
