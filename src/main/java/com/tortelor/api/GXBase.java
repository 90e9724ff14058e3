package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * Base of every API object: the host runtime's context, the engine's doorway and the outcome of
 * the last operation.
 */
public class GXBase
{
	ModelContext gxcontext;
	GXInterop gxinterop;
	Error _error;

	public GXBase()
	{
		this(new ModelContext(), 0);
	}

	public GXBase(ModelContext context, int remoteHandle)
	{
		gxcontext = context;
		gxinterop = new GXInterop();
	}

	GXBase(GXBase object)
	{
		gxcontext = object.gxcontext;
		gxinterop = object.gxinterop;
	}

	public Error getError()
	{
		return _error;
	}
}
