package com.tortelor.api;

/**
 * A named value that the application keeps with a process instance.
 */
public class ApplicationData extends GXBase
{
	private String _name;
	private String _value;

	ApplicationData(GXBase object, String name, String value)
	{
		super(object);
		_name = name;
		_value = value;
	}

	public String getName()
	{
		return _name;
	}

	public String getValue()
	{
		return _value;
	}
}
