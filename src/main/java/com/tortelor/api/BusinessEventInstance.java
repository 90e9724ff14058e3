/*
 * Named business event that shares its source object's context and engine link.
 */
package com.tortelor.api;

public class BusinessEventInstance extends GXBase
{
	private String _name;

	BusinessEventInstance(GXBase object, String name)
	{
		super(object);
		_name = name;
	}

	public String getName()
	{
		return _name;
	}
}
