/*
 * Tests OrganizationalModel and the Role, OrganizationalUnitDefinition and RestrictionDefinition
 * objects it returns. After each call the test checks the code getError reports, using Error's
 * codes. The helper named builds a Filter that matches by name only. The helper names maps listed
 * users, roles or units to their names, keeping list order. Names carry a per-test prefix so they
 * stay distinct across tests.
 */
package com.tortelor.api;

import static org.junit.Assert.*;

import java.util.ArrayList;

import org.junit.Test;

public class OrganizationalModelTest
{
	private final OrganizationalModel model = new OrganizationalModel();

	/**
	 * Reads the model's own error, so it only checks calls made on the model; errors from calls on
	 * a role or definition are read from that object instead.
	 */
	private void assertCode(int code)
	{
		assertEquals(code, model.getError().getCode());
	}

	/**
	 * The filter's name matches partially, as the lst- listings show when they return every user
	 * whose name starts with it.
	 */
	private static Filter named(String name)
	{
		Filter filter = new Filter();
		filter.setName(name);
		return filter;
	}

	private static ArrayList<String> names(ArrayList items)
	{
		ArrayList<String> names = new ArrayList<String>();
		for (Object item : items)
		{
			// Anything that is not a User or Role is cast to OrganizationalUnit, so a list of any
			// other type fails with ClassCastException.
			names.add(item instanceof User ? ((User) item).getName() : item instanceof Role ? ((Role) item).getName() : ((OrganizationalUnit) item).getName());
		}
		return names;
	}

	@Test
	public void usersAddFindRemove()
	{
		User user = model.AddUser("corp", "usr-ann", "Ann", "Lee");
		assertCode(0);
		// User loads lazily, so getId fetches the id from the engine on first call; both lookups
		// must agree on it.
		assertEquals(user.getId(), model.GetUserByName("usr-ann").getId());
		assertEquals("usr-ann", model.GetUserById(user.getId()).getName());
		// A duplicate login returns null and sets code 2, even though the last name differs.
		assertNull(model.AddUser("corp", "usr-ann", "Ann", "Other"));
		assertCode(2);
		model.AddUser("corp", "", "No", "Name");
		assertCode(4);

		model.RemoveUser(user);
		assertCode(0);
		assertNull(model.GetUserByName("usr-ann"));
		assertCode(1);
		model.RemoveUser(user);
		assertCode(1);
	}

	@Test
	public void rolesAddFindRemove()
	{
		Role role = model.AddRole("rol-clerk");
		assertCode(0);
		assertEquals("rol-clerk", model.GetRoleById(role.getId()).getName());
		assertEquals(role.getId(), model.GetRoleByName("rol-clerk").getId());
		// The GUID is a third key, and all three lookups must return the same role.
		assertEquals(role.getId(), model.GetRoleByGUID(role.getGUID()).getId());
		model.AddRole("rol-clerk");
		assertCode(2);
		model.AddRole("");
		assertCode(4);

		model.RemoveRole(role);
		assertCode(0);
		assertNull(model.GetRoleByName("rol-clerk"));
		assertCode(1);
	}

	@Test
	public void unitDefinitionRemovalDropsItsUnits()
	{
		OrganizationalUnitDefinition definition = model.AddOrganizationalUnitDefinition("def-Region", "Sales regions", true);
		assertCode(0);
		assertTrue(model.GetOrganizationalUnitDefinitionByName("def-Region").getPropagable());
		model.AddOrganizationalUnitDefinition("def-Region", "again", false);
		assertCode(2);
		model.AddOrganizationalUnitDefinition("", "none", false);
		assertCode(4);
		// This unit is created through the model by definition name; removing the definition must
		// drop it too, so the name lookup below finds nothing.
		model.AddOrganizationalUnit("def-Region", "def-North", "");

		model.RemoveOrganizationalUnitDefinition(definition);
		assertCode(0);
		assertNull(model.GetOrganizationalUnitDefinitionByName("def-Region"));
		assertCode(1);
		assertNull(model.GetOrganizationalUnitByName("def-North"));
	}

	@Test
	public void unitsAddFindRemove()
	{
		model.AddOrganizationalUnitDefinition("unit-Dept", "Departments", false);
		OrganizationalUnit unit = model.AddOrganizationalUnit("unit-Dept", "unit-Sales", "Sales");
		assertCode(0);
		assertEquals("unit-Dept", model.GetOrganizationalUnitByName("unit-Sales").getOrganizationalUnitDefinitionName());
		model.AddOrganizationalUnit("unit-Dept", "unit-Sales", "again");
		assertCode(2);
		// A unit under an unknown definition name fails with code 1; no definition is created
		// implicitly.
		model.AddOrganizationalUnit("unit-Missing", "unit-Other", "");
		assertCode(1);

		model.RemoveOrganizationalUnit(unit);
		assertCode(0);
		assertNull(model.GetOrganizationalUnitByName("unit-Sales"));
		model.RemoveOrganizationalUnit(unit);
		assertCode(1);
	}

	@Test
	public void restrictionDefinitionsAndRestrictionsComeFromUnits()
	{
		RestrictionDefinition added = model.AddRestrictionDefinition("res-Country", "Countries", (byte) 2);
		assertEquals(0, added.getType());
		// The model accepts a unit under a restriction definition's name, and ListRestrictions
		// then reports that unit as a restriction named after the definition, with the unit name
		// as its value.
		model.AddOrganizationalUnit("res-Country", "res-Peru", "");
		assertEquals("Countries", model.GetRestrictionDefinitionByName("res-Country").getDescription());

		ArrayList definitions = model.ListRestrictionDefinitions(named("res-Country"));
		assertEquals("res-Country", ((RestrictionDefinition) definitions.get(0)).getName());
		// Here the filter name matches the unit name, not the definition name.
		ArrayList restrictions = model.ListRestrictions(named("res-Peru"));
		assertEquals(1, restrictions.size());
		assertEquals("res-Country", ((Restriction) restrictions.get(0)).getName());
		assertEquals("res-Peru", ((Restriction) restrictions.get(0)).getValue());
	}

	@Test
	public void listingKeepsOrderAndAppliesTheFilter()
	{
		model.AddUser("corp", "lst-carl", "", "");
		model.AddUser("corp", "lst-anna", "", "");
		model.AddUser("corp", "lst-bert", "", "");
		// ListUsers keeps insertion order carl, anna, bert, not alphabetical order.
		assertEquals(java.util.Arrays.asList("lst-carl", "lst-anna", "lst-bert"), names(model.ListUsers(named("lst-"))));
		assertCode(0);
		Filter filter = named("lst-");
		// With order argument 1 the result matches name order anna, bert, carl; start 1 skips anna
		// and limit 1 keeps only bert.
		filter.setStart(1);
		filter.setLimit(1);
		assertEquals(java.util.Arrays.asList("lst-bert"), names(model.ListUsersOrderBy(filter, (short) 1)));

		Role role = model.AddRole("lst-role");
		role.AddUser(model.GetUserByName("lst-anna"));
		filter = new Filter();
		// A role criterion restricts the listing to that role's members.
		filter.setRole(role);
		assertEquals(java.util.Arrays.asList("lst-anna"), names(model.ListUsers(filter)));
		assertEquals(java.util.Arrays.asList("lst-role"), names(model.ListApplicationRoles(named("lst-role"))));

		OrganizationalUnitDefinition definition = model.AddOrganizationalUnitDefinition("lst-Dept", "", false);
		model.AddOrganizationalUnitDefinition("lst-Other", "", false);
		model.AddOrganizationalUnit("lst-Other", "lst-unit-b", "");
		model.AddOrganizationalUnit("lst-Dept", "lst-unit-a", "");
		filter = new Filter();
		// The definition criterion keeps only units of lst-Dept, so lst-unit-b under lst-Other is
		// left out.
		filter.setOrganizationalUnitDefinition(definition);
		assertEquals(java.util.Arrays.asList("lst-unit-a"), names(model.ListOrganizationalUnits(filter)));
		// Both definitions start with lst-, so the prefix matches two of them.
		assertEquals(2, model.ListOrganizationalUnitDefinitionsOrderBy(named("lst-"), (short) 1).size());
	}

	@Test
	public void unitDefinitionPropertiesAndUnits()
	{
		OrganizationalUnitDefinition definition = model.AddOrganizationalUnitDefinition("oud-Branch", "Branches", false);
		// Each setter writes through at once, and a fresh lookup by name sees the new description
		// and both flags.
		definition.setDescription("Local branches");
		definition.setPropagable(true);
		definition.setDeterminant(true);
		assertEquals(0, definition.getError().getCode());
		OrganizationalUnitDefinition loaded = model.GetOrganizationalUnitDefinitionByName("oud-Branch");
		assertEquals("Local branches", loaded.getDescription());
		assertTrue(loaded.getPropagable());
		assertTrue(loaded.getDeterminant());

		assertEquals("oud-Lima", definition.AddOrganizationalUnit("oud-Lima", "").getName());
		assertEquals("oud-Branch", definition.GetOrganizationalUnitByName("oud-Lima").getOrganizationalUnitDefinitionName());
		// A miss returns null and sets code 1 on the definition, not on the model.
		assertNull(definition.GetOrganizationalUnitByName("oud-Quito"));
		assertEquals(1, definition.getError().getCode());
	}

	@Test
	public void restrictionDefinitionTypeAndValues()
	{
		RestrictionDefinition definition = model.AddRestrictionDefinition("rsd-Zone", "Zones", (byte) 1);
		assertEquals("Zones", definition.getDescription());
		assertEquals(1, definition.getType());
		definition.AddValue("rsd-A");
		definition.AddValue("rsd-B");
		// The duplicate rsd-A gives code 2 and is not stored twice, so the one RemoveValue leaves
		// only rsd-B.
		definition.AddValue("rsd-A");
		assertEquals(2, definition.getError().getCode());
		definition.RemoveValue("rsd-A");
		assertEquals(0, definition.getError().getCode());
		assertEquals(java.util.Arrays.asList("rsd-B"), definition.getValues());
		// Removing a value that was never added gives code 1.
		definition.RemoveValue("rsd-C");
		assertEquals(1, definition.getError().getCode());
	}

	@Test
	public void roleHierarchyUsersAndLoading()
	{
		Role parent = model.AddRole("hie-manager");
		Role child = model.AddRole("hie-clerk");
		User user = model.AddUser("corp", "hie-dan", "", "");
		// AddChild links both sides, so the parent and the child each report the link.
		parent.AddChild(child);
		assertTrue(parent.gethasChildren());
		assertTrue(child.gethasParent());
		assertEquals(parent.getId(), child.getParent().getId());
		assertEquals(java.util.Arrays.asList("hie-clerk"), names(parent.getChildren()));
		child.AddUser(user);
		// A second AddUser for the same user fails with code 2 on the role and keeps a single
		// membership.
		child.AddUser(user);
		assertEquals(2, child.getError().getCode());
		assertEquals(java.util.Arrays.asList("hie-dan"), names(child.getUsers()));
		child.RemoveUser(user);
		assertTrue(child.getUsers().isEmpty());
		// Removing the parent as if it were a child fails with code 1. The reverse call does
		// unlink them, after which getParent gives a role with id 0 rather than null.
		child.RemoveChild(parent);
		assertEquals(1, child.getError().getCode());
		parent.RemoveChild(child);
		assertFalse(child.gethasParent());
		assertEquals(0, child.getParent().getId());

		// One Role object reloaded by id, by name or by GUID must switch to the newly named role
		// each time, not keep the data it loaded first.
		Role byId = new Role();
		byId.Load(child.getId());
		assertEquals("hie-clerk", byId.getName());
		byId.Load(parent.getId());
		assertEquals("hie-manager", byId.getName());
		Role byName = new Role();
		byName.LoadByName("hie-manager");
		assertEquals(parent.getGUID(), byName.getGUID());
		byName.LoadByName("hie-clerk");
		assertEquals(child.getGUID(), byName.getGUID());
		Role byGuid = new Role();
		byGuid.LoadByGUID(parent.getGUID());
		assertEquals("hie-manager", byGuid.getName());
	}
}
