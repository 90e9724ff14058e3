package com.tortelor.api;

/**
 * A step that a process instance went through: the activity it ran.
 */
public class NodeInstance extends GXBase
{
	private Activity _activity;

	NodeInstance(GXBase object, Activity activity)
	{
		super(object);
		_activity = activity;
	}

	public Activity getActivity()
	{
		return _activity;
	}
}
