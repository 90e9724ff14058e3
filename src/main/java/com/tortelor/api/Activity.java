package com.tortelor.api;

import com.genexus.ModelContext;

public class Activity extends LazyLoading
{
	private int _id;

	public Activity()
	{

	}

	public Activity(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	Activity(GXBase object, int id)
	{
		super(object);
		_id = id;
	}

	public int getId()
	{
		return _id;
	}

	/**
	 * Only sets the id and invalidates; this is how a caller names an activity.
	 */
	public void Load(int id)
	{
		_id = id;
		Invalidate();
	}
}
