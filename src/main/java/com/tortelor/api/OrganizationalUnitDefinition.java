package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * Represents an organizational unit definition whose name is fixed when it is built and whose
 * other values are loaded lazily. Description, propagable and determinant getters call
 * LoadIfNeeded, which leads to either gxinterop's load or the four-argument Load that sets the
 * fields directly. Setters update the local field first and then push the value through gxinterop.
 */
public class OrganizationalUnitDefinition extends LazyLoading
{
	private String _name;
	private String _description;
	/**
	 * Stored as a short; the getter treats only 1 as propagable, and the setter writes 1 or 0.
	 */
	private short _type;
	private boolean _determinant;

	public OrganizationalUnitDefinition()
	{

	}

	public OrganizationalUnitDefinition(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	OrganizationalUnitDefinition(GXBase object)
	{
		super(object);
	}

	OrganizationalUnitDefinition(GXBase object, String organizationalUnitDefinitionName)
	{
		super(object);
		_name = organizationalUnitDefinitionName;
	}

	// Properties

	public String getName()
	{
		// No LoadIfNeeded call here, so the name is only what the constructor or a Load call set.
		return _name;
	}

	public String getDescription()
	{
		LoadIfNeeded();
		return _description;
	}

	public void setDescription(String value)
	{
		_description = value;
		gxinterop.OrganizationalUnitDefinitionSetDescription(this, value);
		// The interop result is not read; the error is always built with code 0.
		_error = new Error(this, (short)0);
	}

	public boolean getPropagable()
	{
		LoadIfNeeded();
		return (_type == 1);
	}

	public void setPropagable(boolean value)
	{
		_type = (short)(value ? 1 : 0);
		short error = gxinterop.OrganizationalUnitDefinitionSetPropagable(this, value);
		_error = new Error(this, error);
	}

	public boolean getDeterminant()
	{
		LoadIfNeeded();
		return _determinant;
	}

	public void setDeterminant(boolean value)
	{
		_determinant = value;
		short error = gxinterop.OrganizationalUnitDefinitionSetDeterminant(this, value);
		_error = new Error(this, error);
	}

	@Override
	boolean Load()
	{
		gxinterop.OrganizationalUnitDefinitionLoad(this);
		return super.Load();
	}

	void Load(String name, String description, short type, boolean determinant)
	{
		// Name and description must be non-null because trim is called on each.
		_name = name.trim();
		_description = description.trim();
		_type = type;
		_determinant = determinant;
		super.Load();
	}

	// Links

	public OrganizationalUnit AddOrganizationalUnit(String name, String description)
	{
		OrganizationalUnit[] ouArray = new OrganizationalUnit[1];
		// An empty session id is passed, and the unit goes under this definition's own _name.
		short error = gxinterop.OMAddOrganizationalUnit("", _name, name, description, ouArray);
		_error = new Error(this, error);
		return ouArray[0];
	}

	public OrganizationalUnit GetOrganizationalUnitByName(String name)
	{
		OrganizationalUnit[] ouArray = new OrganizationalUnit[1];
		short error = gxinterop.OMGetOrganizationalUnitByName("", _name, name, ouArray);
		_error = new Error(this, error);
		return ouArray[0];
	}
}
