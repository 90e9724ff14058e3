/*
 * Named document attached to a process instance, read-only after construction.
 */
package com.tortelor.api;

public class DocumentInstance extends GXBase
{
	private String _name;

	DocumentInstance(GXBase object, String name)
	{
		super(object);
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}
