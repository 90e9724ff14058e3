package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * A user of the organizational model. A user known only by name loads its id from the engine
 * on first use.
 */
public class User extends LazyLoading
{
	private String _id = "";
	private String _name = "";

	public User()
	{

	}

	public User(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	User(GXBase object, String name)
	{
		super(object);
		_name = name;
	}

	public String getId()
	{
		LoadIfNeeded();
		return _id;
	}

	public String getName()
	{
		return _name;
	}

	@Override
	boolean Load()
	{
		gxinterop.UserLoad(this);
		return super.Load();
	}

	void Load(String id, String name)
	{
		_id = id;
		_name = name;
		super.Load();
	}
}
