/*
 * Carries a process definition's id and name exactly as its creator passes them. Nothing here
 * loads them, so the public constructors leave the id at 0 and the name empty.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

public class ProcessDefinition extends LazyLoading
{
	private int _id;
	private String _name = "";

	public ProcessDefinition()
	{

	}

	public ProcessDefinition(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	ProcessDefinition(GXBase object)
	{
		super(object);
	}

	ProcessDefinition(GXBase object, int id)
	{
		super(object);
		_id = id;
	}

	ProcessDefinition(GXBase object, int id, String name)
	{
		super(object);
		_id = id;
		_name = name;
	}

	public int getId()
	{
		return _id;
	}

	public String getName()
	{
		return _name;
	}
}
