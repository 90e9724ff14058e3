/*
 * Holds a unit's two names, the definition's and its own, which are the key filters, process
 * instances and the model use to address it. The package constructor that takes both names sets
 * them and marks the unit loaded. The public constructors leave both names empty, and nothing here
 * fetches them from the engine.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * A unit of the organizational model, named by its definition's name and its own.
 */
public class OrganizationalUnit extends LazyLoading
{
	private String _organizationalUnitDefinitionName = "";
	private String _name = "";

	public OrganizationalUnit()
	{

	}

	public OrganizationalUnit(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	OrganizationalUnit(GXBase object)
	{
		super(object);
	}

	OrganizationalUnit(GXBase object, String organizationalUnitDefinitionName, String name)
	{
		super(object);
		Load(organizationalUnitDefinitionName, name);
	}

	public String getOrganizationalUnitDefinitionName()
	{
		return _organizationalUnitDefinitionName;
	}

	public String getName()
	{
		return _name;
	}

	void Load(String organizationalUnitDefinitionName, String name)
	{
		_organizationalUnitDefinitionName = organizationalUnitDefinitionName;
		_name = name;
		super.Load();
	}
}
