package com.tortelor.api;

/**
 * Outcome of an operation: 0 done, 1 not found, 2 already exists, 3 not allowed in the current
 * state, 4 empty name.
 */
public class Error extends GXBase
{
	private short _code;

	Error(GXBase object, short code)
	{
		super(object);
		_code = code;
	}

	public short getCode()
	{
		return _code;
	}
}
