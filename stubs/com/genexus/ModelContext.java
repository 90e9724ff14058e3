// Stand-in for the host runtime's context, which cannot be had here: a property map and an HTTP
// context, with only the members that the library calls.
package com.genexus;

public class ModelContext
{
	private java.util.HashMap<String, Object> _properties = new java.util.HashMap<String, Object>();
	private HttpContext _httpContext = new HttpContext();

	public Object getContextProperty(String name)
	{
		return _properties.get(name);
	}

	public void setContextProperty(String name, Object value)
	{
		_properties.put(name, value);
	}

	public HttpContext getHttpContext()
	{
		return _httpContext;
	}
}
