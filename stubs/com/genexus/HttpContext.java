// Stand-in for the host runtime's HTTP context, which cannot be had here: a session that holds
// values by name, with only the members that the library calls.
package com.genexus;

public class HttpContext
{
	private java.util.HashMap<String, Number> _session = new java.util.HashMap<String, Number>();

	public void webPutSessionValue(String name, long value)
	{
		_session.put(name, value);
	}

	/**
	 * Fills the one-element array with the value stored under the name, 0 when there is none.
	 */
	public void webGetSessionValue(String name, int[] value)
	{
		value[0] = _session.getOrDefault(name, 0).intValue();
	}

	public void webGetSessionValue(String name, long[] value)
	{
		value[0] = _session.getOrDefault(name, 0).longValue();
	}
}
