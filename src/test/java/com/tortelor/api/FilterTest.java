/*
 * Tests Filter's list criteria, Clear and the XML round trip. SetApplicationData and
 * SetOrganizationalUnit append entries rather than replace them. The lowercase
 * setOrganizationalUnit fills a separate single-unit property.
 */
package com.tortelor.api;

import static org.junit.Assert.*;

import org.junit.Test;

public class FilterTest
{
	@Test
	public void criteriaAppendAndClearEmptiesAll()
	{
		Filter filter = new Filter();
		filter.SetApplicationData("color", "red");
		// A second value under the same name is appended, not merged, giving two names with blue
		// at index 1.
		filter.SetApplicationData("color", "blue");
		filter.SetOrganizationalUnit("Region", "North");
		filter.SetOrganizationalUnit(new OrganizationalUnit(filter, "Region", "South"));
		// The lowercase setter fills only the single-unit property, so the list still holds North
		// and South.
		filter.setOrganizationalUnit(new OrganizationalUnit(filter, "Region", "East"));
		assertEquals(2, filter.getApplicationDataNames().size());
		assertEquals("blue", filter.getApplicationDataValues().get(1));
		assertEquals("North", filter.getOrganizationalUnits().get(0).getName());
		assertEquals("Region", filter.getOrganizationalUnits().get(0).getOrganizationalUnitDefinitionName());
		assertEquals("South", filter.getOrganizationalUnits().get(1).getName());
		assertEquals("East", filter.getOrganizationalUnit().getName());

		// The list reference is kept on purpose: Clear must empty this same list in place, not
		// swap in a new one.
		java.util.ArrayList<OrganizationalUnit> units = filter.getOrganizationalUnits();
		filter.setOrganizationalUnitDefinition(new OrganizationalUnitDefinition(filter, "Region"));
		filter.setSubject("subject");
		filter.setSearch("search");
		filter.setLimit(5);
		filter.Clear();
		assertTrue(units.isEmpty());
		assertTrue(filter.getApplicationDataNames().isEmpty());
		assertNull(filter.getOrganizationalUnit());
		assertNull(filter.getOrganizationalUnitDefinition());
		assertEquals("", filter.getSubject());
		assertEquals("", filter.getSearch());
		assertEquals(0, filter.getLimit());
	}

	@Test
	public void xmlRoundTripKeepsEveryCriterion()
	{
		Filter filter = new Filter();
		// Each criterion object carries only the key the XML keeps: a user by name, a role,
		// instance or activity by id, and a unit definition by name.
		filter.setUser(new User(filter, "ann"));
		filter.setRole(new Role(filter, 7));
		filter.setOrganizationalUnitDefinition(new OrganizationalUnitDefinition(filter, "Region"));
		filter.setRestriction(new Restriction(filter, "Region", "West"));
		filter.setProcessInstance(new ProcessInstance(filter, 12L));
		filter.setActivity(new Activity(filter, 3));
		filter.setSubject("Invoice");
		filter.setCreatedFrom(new java.util.Date(1000));
		filter.setPriority((byte) 2);
		filter.setWithWarning(true);
		filter.setLimit(10);
		// An empty application data value must survive the round trip as empty, not be dropped.
		filter.SetApplicationData("color", "");
		filter.SetOrganizationalUnit("Region", "North");

		Filter loaded = new Filter();
		// A name set before FromXml must be overwritten by the serialized empty name, which shows
		// loading replaces every field.
		loaded.setName("replaced");
		loaded.FromXml(filter.ToXml());
		assertEquals("ann", loaded.getUser().getName());
		assertEquals(7, loaded.getRole().getId());
		assertEquals("Region", loaded.getOrganizationalUnitDefinition().getName());
		assertEquals("West", loaded.getRestriction().getValue());
		assertEquals(12L, loaded.getProcessInstance().getId());
		assertEquals(3, loaded.getActivity().getId());
		assertEquals("Invoice", loaded.getSubject());
		assertEquals(new java.util.Date(1000), loaded.getCreatedFrom());
		// A date that was never set stays null after loading.
		assertNull(loaded.getTo());
		assertEquals(2, loaded.getPriority());
		assertTrue(loaded.getWithWarning());
		assertEquals(10, loaded.getLimit());
		assertEquals("", loaded.getName());
		assertEquals("", loaded.getApplicationDataValues().get(0));
		assertEquals("North", loaded.getOrganizationalUnits().get(0).getName());

		// Input that is not XML leaves the criteria loaded earlier untouched.
		loaded.FromXml("not xml");
		assertEquals("Invoice", loaded.getSubject());
	}
}
