/*
 * Workitem handle that holds only its engine id; the public constructors leave the id at 0.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

public class Workitem extends LazyLoading
{
	private long _id;

	public Workitem()
	{

	}

	public Workitem(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	Workitem(GXBase object)
	{
		super(object);
	}

	Workitem(GXBase object, long id)
	{
		super(object);
		_id = id;
	}

	public long getId()
	{
		return _id;
	}
}
