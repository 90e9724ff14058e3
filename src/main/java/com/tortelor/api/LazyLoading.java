package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * Loads the object's data from the engine on first use; Invalidate makes the next use load again.
 */
public class LazyLoading extends GXBase
{
	private boolean _loaded;

	public LazyLoading()
	{

	}

	public LazyLoading(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	LazyLoading(GXBase object)
	{
		super(object);
	}

	boolean Load()
	{
		_loaded = true;
		return true;
	}

	void LoadIfNeeded()
	{
		if (!_loaded)
		{
			Load();
		}
	}

	void Invalidate()
	{
		_loaded = false;
	}
}
