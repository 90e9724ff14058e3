package com.tortelor.api;

/**
 * Items handed back by the engine, in the order it adds them.
 */
public class Collection
{
	private java.util.ArrayList<Object> _items = new java.util.ArrayList<Object>();

	void add(Object item)
	{
		_items.add(item);
	}

	public java.util.ArrayList toList()
	{
		return _items;
	}
}
