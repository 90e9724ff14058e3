package com.tortelor.api;

import com.genexus.ModelContext;

public class Calendar extends LazyLoading
{
	private short _id;

	public Calendar()
	{

	}

	public Calendar(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	Calendar(GXBase object, short id)
	{
		super(object);
		_id = id;
	}

	public short getId()
	{
		return _id;
	}

	/**
	 * Only sets the id and invalidates, as Activity.Load does.
	 */
	public void Load(short id)
	{
		_id = id;
		Invalidate();
	}
}
