package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * An object bound to an engine session; the empty session id stands for the current session.
 */
public class Session extends GXBase
{
	private String _sessionId = "";

	public Session()
	{

	}

	public Session(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	Session(GXBase object, String sessionId)
	{
		super(object);
		_sessionId = sessionId;
	}

	String getSessionId()
	{
		return _sessionId;
	}
}
