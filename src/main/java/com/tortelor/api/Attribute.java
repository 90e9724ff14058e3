package com.tortelor.api;

/**
 * An extended attribute of a process instance, a name and its value.
 */
public class Attribute extends GXBase
{
	private String _name = "";
	private String _value = "";

	public Attribute()
	{

	}

	public String getName()
	{
		return _name;
	}

	public void setName(String name)
	{
		_name = name;
	}

	public String getValue()
	{
		return _value;
	}

	public void setValue(String value)
	{
		_value = value;
	}
}
