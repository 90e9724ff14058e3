/*
 * Holds search and paging criteria that the organizational model's list calls hand to gxinterop
 * together with a session id and sort order. Most criteria are single values set through plain
 * setters. Three lists collect repeated entries through SetApplicationData and
 * SetOrganizationalUnit. Clear puts every field back to its starting value so one instance can be
 * reused between searches. ToXml and FromXml hand the whole object to gxinterop for conversion to
 * and from XML.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

public class Filter extends GXBase
{
	private User _user;
	private Role _role;
	private OrganizationalUnit _organizationalUnit;
	private OrganizationalUnitDefinition _organizationalUnitDefinition;
	private Restriction _restriction;
	/**
	 * String criteria start as "" rather than null, and Clear restores them to "", so code reading
	 * them need not guard against null.
	 */
	private String _state = "";
	private ProcessDefinition _processDefinition;
	private ProcessInstance _processInstance;
	private String _subject = "";
	private Activity _activity;
	/**
	 * Date bounds start as null and Clear sets them back to null.
	 */
	private java.util.Date _from = null;
	private java.util.Date _to = null;
	private java.util.Date _createdFrom = null;
	private java.util.Date _createdTo = null;
	private java.util.Date _endedFrom = null;
	private java.util.Date _endedTo = null;
	private String _name = "";
	/**
	 * These byte codes default to 0 and Clear resets them to 0.
	 */
	private byte _priority;
	private byte _eventType;
	private byte _objectType;
	private DocumentDefinition _documentDefinition;
	private boolean _withWarning;
	/**
	 * Paging values default to 0; Clear resets both to 0.
	 */
	private long _start;
	private long _limit;
	private String _applicationDataName = "";
	private String _applicationDataValue = "";
	private String _search = "";

	/**
	 * SetApplicationData appends to both lists in the same call, so index i of the names list
	 * pairs with index i of the values list. These lists are separate from the single
	 * _applicationDataName and _applicationDataValue fields.
	 */
	private java.util.ArrayList<String> _applicationDataNames = new java.util.ArrayList<String>();
	private java.util.ArrayList<String> _applicationDataValues = new java.util.ArrayList<String>();
	/**
	 * Filled by SetOrganizationalUnit (capital S), which appends; setOrganizationalUnit
	 * (lowercase) replaces the single _organizationalUnit field instead.
	 */
	private java.util.ArrayList<OrganizationalUnit> _organizationalUnits = new java.util.ArrayList<OrganizationalUnit>();

	public Filter()
	{

	}

	public Filter(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	public User getUser()
	{
		return _user;
	}

	public void setUser(User value)
	{
		_user = value;
	}

	public Role getRole()
	{
		return _role;
	}

	public void setRole(Role value)
	{
		_role = value;
	}

	public OrganizationalUnit getOrganizationalUnit()
	{
		return _organizationalUnit;
	}

	public void setOrganizationalUnit(OrganizationalUnit value)
	{
		_organizationalUnit = value;
	}

	public OrganizationalUnitDefinition getOrganizationalUnitDefinition()
	{
		return _organizationalUnitDefinition;
	}

	public void setOrganizationalUnitDefinition(OrganizationalUnitDefinition value)
	{
		_organizationalUnitDefinition = value;
	}

	public Restriction getRestriction()
	{
		return _restriction;
	}

	public void setRestriction(Restriction value)
	{
		_restriction = value;
	}

	/**
	 * Returns the live list, so changes a caller makes to it change the filter, and a later Clear
	 * empties that same instance.
	 */
	public java.util.ArrayList<OrganizationalUnit> getOrganizationalUnits()
	{
		return _organizationalUnits;
	}

	public String getApplicationDataName()
	{
		return _applicationDataName;
	}

	public void setApplicationDataName(String value)
	{
		_applicationDataName = value;
	}

	public String getApplicationDataValue()
	{
		return _applicationDataValue;
	}

	public void setApplicationDataValue(String value)
	{
		_applicationDataValue = value;
	}

	/**
	 * Live list, like getOrganizationalUnits; adding here without a matching value would break the
	 * pairing with getApplicationDataValues.
	 */
	public java.util.ArrayList<String> getApplicationDataNames()
	{
		return _applicationDataNames;
	}

	public java.util.ArrayList<String> getApplicationDataValues()
	{
		return _applicationDataValues;
	}

	public String getState()
	{
		return _state;
	}

	public void setState(String value)
	{
		_state = value;
	}

	public ProcessDefinition getProcessDefinition()
	{
		return _processDefinition;
	}

	public void setProcessDefinition(ProcessDefinition value)
	{
		_processDefinition = value;
	}

	public ProcessInstance getProcessInstance()
	{
		return _processInstance;
	}

	public void setProcessInstance(ProcessInstance value)
	{
		_processInstance = value;
	}

	public String getSubject()
	{
		return _subject;
	}

	public void setSubject(String value)
	{
		_subject = value;
	}

	public Activity getActivity()
	{
		return _activity;
	}

	public void setActivity(Activity value)
	{
		_activity = value;
	}

	public java.util.Date getFrom()
	{
		return _from;
	}

	public void setFrom(java.util.Date value)
	{
		_from = value;
	}

	public java.util.Date getTo()
	{
		return _to;
	}

	public void setTo(java.util.Date value)
	{
		_to = value;
	}

	public java.util.Date getCreatedFrom()
	{
		return _createdFrom;
	}

	public void setCreatedFrom(java.util.Date value)
	{
		_createdFrom = value;
	}

	public java.util.Date getCreatedTo()
	{
		return _createdTo;
	}

	public void setCreatedTo(java.util.Date value)
	{
		_createdTo = value;
	}

	public java.util.Date getEndedFrom()
	{
		return _endedFrom;
	}

	public void setEndedFrom(java.util.Date value)
	{
		_endedFrom = value;
	}

	public java.util.Date getEndedTo()
	{
		return _endedTo;
	}

	public void setEndedTo(java.util.Date value)
	{
		_endedTo = value;
	}

	public byte getPriority()
	{
		return _priority;
	}

	public void setPriority(byte value)
	{
		_priority = value;
	}

	public String getName()
	{
		return _name;
	}

	public void setName(String value)
	{
		_name = value;
	}

	public byte getEventType()
	{
		return _eventType;
	}

	public void setEventType(byte value)
	{
		_eventType = value;
	}

	public byte getObjectType()
	{
		return _objectType;
	}

	public void setObjectType(byte value)
	{
		_objectType = value;
	}

	public DocumentDefinition getDocumentDefinition()
	{
		return _documentDefinition;
	}

	public void setDocumentDefinition(DocumentDefinition value)
	{
		_documentDefinition = value;
	}

	public boolean getWithWarning()
	{
		return _withWarning;
	}

	public void setWithWarning(boolean value)
	{
		_withWarning = value;
	}

	public long getStart()
	{
		return _start;
	}

	public void setStart(long value)
	{
		_start = value;
	}

	public long getLimit()
	{
		return _limit;
	}

	public void setLimit(long value)
	{
		_limit = value;
	}

	public String getSearch()
	{
		return _search;
	}

	public void setSearch(String value)
	{
		_search = value;
	}

	/**
	 * Every object field goes back to null, every string to "" and every number to 0 or false.
	 */
	public void Clear()
	{
		_user = null;
		_role = null;
		_organizationalUnit = null;
		_organizationalUnitDefinition = null;
		_restriction = null;
		_state = "";
		_processDefinition = null;
		_processInstance = null;
		_subject = "";
		_activity = null;
		_from = null;
		_to = null;
		_createdFrom = null;
		_createdTo = null;
		_endedFrom = null;
		_endedTo = null;
		_name = "";
		_priority = 0;
		_eventType = 0;
		_objectType = 0;
		_documentDefinition = null;
		_withWarning = false;
		_start = 0;
		_limit = 0;
		_applicationDataName = "";
		_applicationDataValue = "";
		_search = "";

		// The lists are emptied in place rather than replaced, so references already handed out by
		// the getters see them become empty.
		_applicationDataNames.clear();
		_applicationDataValues.clear();
		_organizationalUnits.clear();
	}

	public String ToXml()
	{
		return gxinterop.FilterSave(this);
	}

	public void FromXml(String xml)
	{
		gxinterop.FilterLoad(this, xml);
	}

	/**
	 * No duplicate check: calling twice with the same name, for example "Region", adds two pairs.
	 */
	public void SetApplicationData(String applicationDataName, String applicationDataValue)
	{
		_applicationDataNames.add(applicationDataName);
		_applicationDataValues.add(applicationDataValue);
	}

	public void SetOrganizationalUnit(String organizationalUnitDefinitionName, String organizationalUnitName)
	{
		// The new unit shares this filter's context through the GXBase constructor and is loaded
		// by definition name plus unit name before being appended.
		OrganizationalUnit ou = new OrganizationalUnit(this);
		ou.Load(organizationalUnitDefinitionName, organizationalUnitName);
		SetOrganizationalUnit(ou);
	}

	public void SetOrganizationalUnit(OrganizationalUnit organizationalUnit)
	{
		_organizationalUnits.add(organizationalUnit);
	}
}
