package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * Organizational-model operations on users, roles, organizational unit definitions and units, all
 * run against the inherited session. Each call passes getSessionId() to gxinterop and stores the
 * returned short code as a new Error in the inherited _error field, so after any call that field
 * reflects only that call. List methods come in pairs, where the plain form delegates with
 * gxinterop.getOrderNone() and the OrderBy form does the work. Restriction definitions and
 * restrictions are built from the unit-definition and unit lists rather than fetched through calls
 * of their own. Add and get methods pass a one-element array as an out parameter and return its
 * single element.
 */
public class OrganizationalModel extends Session
{
	public OrganizationalModel()
	{

	}

	public OrganizationalModel(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	OrganizationalModel(GXBase obj, String sessionId)
	{
		super(obj, sessionId);
	}

	public java.util.ArrayList ListUsers(Filter filter)
	{
		// Same as ListUsersOrderBy with gxinterop.getOrderNone(); the other plain list methods
		// follow this pattern.
		return ListUsersOrderBy(filter, gxinterop.getOrderNone());
	}

	public java.util.ArrayList ListUsersOrderBy(Filter filter, short orderBy)
	{
		// The collection is filled by gxinterop and then converted with toList; the result is
		// returned whatever the error code, so callers check the error afterwards.
		UserCollection users = new UserCollection();
		short error = gxinterop.OMListUsers(getSessionId(), filter, orderBy, users);
		// This replaces any earlier error, so only the code from the latest call is kept.
		_error = new Error(this, error);
		return users.toList();
	}

	public java.util.ArrayList ListRoles(Filter filter)
	{
		return ListRolesOrderBy(filter, gxinterop.getOrderNone());
	}

	public java.util.ArrayList ListRolesOrderBy(Filter filter, short orderBy)
	{
		RoleCollection roles = new RoleCollection();
		short error = gxinterop.OMListRoles(getSessionId(), filter, orderBy, roles);
		_error = new Error(this, error);
		return roles.toList();
	}

	public java.util.ArrayList ListApplicationRoles(Filter filter)
	{
		return ListApplicationRolesOrderBy(filter, gxinterop.getOrderNone());
	}

	public java.util.ArrayList ListApplicationRolesOrderBy(Filter filter, short orderBy)
	{
		RoleCollection roles = new RoleCollection();
		// Uses the same RoleCollection type as ListRolesOrderBy, but the rows come from a separate
		// gxinterop call.
		short error = gxinterop.OMListApplicationRoles(getSessionId(), filter, orderBy, roles);
		_error = new Error(this, error);
		return roles.toList();
	}

	public java.util.ArrayList ListOrganizationalUnitDefinitions(Filter filter)
	{
		return ListOrganizationalUnitDefinitionsOrderBy(filter, gxinterop.getOrderNone());
	}

	public java.util.ArrayList ListOrganizationalUnitDefinitionsOrderBy(Filter filter, short orderBy)
	{
		OrganizationalUnitDefinitionCollection ouds = new OrganizationalUnitDefinitionCollection();
		short error = gxinterop.OMListOrganizationalUnitDefinitions(getSessionId(), filter, orderBy, ouds);
		_error = new Error(this, error);
		return ouds.toList();
	}

	public java.util.ArrayList ListOrganizationalUnits(Filter filter)
	{
		return ListOrganizationalUnitsOrderBy(filter, gxinterop.getOrderNone());
	}

	public java.util.ArrayList ListOrganizationalUnitsOrderBy(Filter filter, short orderBy)
	{
		OrganizationalUnitCollection ous = new OrganizationalUnitCollection();
		short error = gxinterop.OMListOrganizationalUnits(getSessionId(), filter, orderBy, ous);
		_error = new Error(this, error);
		return ous.toList();
	}

	public java.util.ArrayList ListRestrictionDefinitions(Filter filter)
	{
		return ListRestrictionDefinitionsOrderBy(filter, gxinterop.getOrderNone());
	}

	public java.util.ArrayList ListRestrictionDefinitionsOrderBy(Filter filter, short orderBy)
	{
		// The error stored by this inner call is the only one recorded for the method, since the
		// wrapping step sets none.
		java.util.ArrayList ouds = ListOrganizationalUnitDefinitionsOrderBy(filter, orderBy);
		RestrictionDefinitionCollection restDefs = new RestrictionDefinitionCollection(ouds);
		return restDefs.toList();
	}

	public java.util.ArrayList ListRestrictions(Filter filter)
	{
		return ListRestrictionsOrderBy(filter, gxinterop.getOrderNone());
	}

	public java.util.ArrayList ListRestrictionsOrderBy(Filter filter, short orderBy)
	{
		// Units are listed with the same filter and order, then RestrictionCollection.Load
		// converts them; _error comes from the inner list call.
		java.util.ArrayList ous = ListOrganizationalUnitsOrderBy(filter, orderBy);
		RestrictionCollection restrictions = new RestrictionCollection();
		restrictions.Load(ous);
		return restrictions.toList();
	}

	public User AddUser(String domainName, String userName, String firstName, String lastName)
	{
		// If gxinterop leaves the slot unset, Java's default null is what the method returns.
		User[] userArray = new User[1];

		short error = gxinterop.OMAddUser(getSessionId(), domainName, userName, firstName, lastName, userArray);
		_error = new Error(this, error);
		return userArray[0];
	}

	public void RemoveUser(User user)
	{
		// The user must not be null because getId() is called on it before the interop call.
		short error = gxinterop.OMRemoveUser(getSessionId(), user.getId());
		_error = new Error(this, error);
	}

	public Role AddRole(String name)
	{
		Role[] roleArray = new Role[1];
		short error = gxinterop.OMAddRole(getSessionId(), name, roleArray);
		_error = new Error(this, error);
		return roleArray[0];
	}

	public void RemoveRole(Role role)
	{
		short error = gxinterop.OMRemoveRole(getSessionId(), role.getId());
		_error = new Error(this, error);
	}

	public OrganizationalUnitDefinition AddOrganizationalUnitDefinition(String name, String description, boolean propagable)
	{
		OrganizationalUnitDefinition[] oudArray = new OrganizationalUnitDefinition[1];
		// The boolean travels as a byte: true becomes 1 and false becomes 0.
		short error = gxinterop.OMAddOrganizationalUnitDefinition(getSessionId(), name, description, (byte)(propagable ? 1 : 0), oudArray);
		_error = new Error(this, error);
		return oudArray[0];
	}

	public void RemoveOrganizationalUnitDefinition(OrganizationalUnitDefinition organizationalUnitDefinition)
	{
		// Definitions are removed by name alone.
		short error = gxinterop.OMRemoveOrganizationalUnitDefinition(getSessionId(), organizationalUnitDefinition.getName());
		_error = new Error(this, error);
	}

	public RestrictionDefinition AddRestrictionDefinition(String name, String description, byte propagable)
	{
		// Only the value 1 counts as propagable; 0, 2 or any other byte is passed on as false. The
		// error recorded is the one from AddOrganizationalUnitDefinition.
		OrganizationalUnitDefinition definition = AddOrganizationalUnitDefinition(name, description, propagable == 1);
		return new RestrictionDefinition(definition);
	}

	public OrganizationalUnit AddOrganizationalUnit(String organizationalUnitDefinitionName, String name, String description)
	{
		OrganizationalUnit[] ouArray = new OrganizationalUnit[1];
		short error = gxinterop.OMAddOrganizationalUnit(getSessionId(), organizationalUnitDefinitionName, name, description, ouArray);
		_error = new Error(this, error);
		return ouArray[0];
	}

	public void RemoveOrganizationalUnit(OrganizationalUnit organizationalUnit)
	{
		// A unit is identified by its definition name together with its own name.
		short error = gxinterop.OMRemoveOrganizationalUnit(getSessionId(), organizationalUnit.getOrganizationalUnitDefinitionName(), organizationalUnit.getName());
		_error = new Error(this, error);
	}

	public User GetUserById(String userId)
	{
		User[] userArray = new User[1];
		short error = gxinterop.OMGetUserById(getSessionId(), userId, userArray);
		_error = new Error(this, error);
		return userArray[0];
	}

	public User GetUserByName(String userName)
	{
		User[] userArray = new User[1];
		short error = gxinterop.OMGetUserByName(getSessionId(), userName, userArray);
		_error = new Error(this, error);
		return userArray[0];
	}

	public Role GetRoleById(int id)
	{
		Role[] roleArray = new Role[1];
		short error = gxinterop.OMGetRoleById(getSessionId(), id, roleArray);
		_error = new Error(this, error);
		return roleArray[0];
	}

	public Role GetRoleByName(String name)
	{
		Role[] roleArray = new Role[1];
		short error = gxinterop.OMGetRoleByName(getSessionId(), name, roleArray);
		_error = new Error(this, error);
		return roleArray[0];
	}

	public Role GetRoleByGUID(String guid)
	{
		Role[] roleArray = new Role[1];
		short error = gxinterop.OMGetRoleByGUID(getSessionId(), guid, roleArray);
		_error = new Error(this, error);
		return roleArray[0];
	}

	public RestrictionDefinition GetRestrictionDefinitionByName(String name)
	{
		OrganizationalUnitDefinition definition = GetOrganizationalUnitDefinitionByName(name);
		// The definition is wrapped even when the lookup failed, so a failed lookup still yields a
		// RestrictionDefinition whose state comes from what the lookup returned.
		return new RestrictionDefinition(definition);
	}

	public OrganizationalUnitDefinition GetOrganizationalUnitDefinitionByName(String name)
	{
		OrganizationalUnitDefinition[] oudArray = new OrganizationalUnitDefinition[1];
		short error = gxinterop.OMGetOrganizationalUnitDefinitionByName(getSessionId(), name, oudArray);
		_error = new Error(this, error);
		return oudArray[0];
	}

	public OrganizationalUnit GetOrganizationalUnitByName(String name)
	{
		OrganizationalUnit[] ouArray = new OrganizationalUnit[1];
		// An empty definition name is passed here, while
		// OrganizationalUnitDefinition.GetOrganizationalUnitByName passes its own name in that
		// position.
		short error = gxinterop.OMGetOrganizationalUnitByName(getSessionId(), "", name, ouArray);
		_error = new Error(this, error);
		return ouArray[0];
	}
}
