/*
 * Tests ProcessInstance against the engine's static entries. Each test creates its own instance
 * under one shared definition and acts on it. Many tests then reload a fresh object by id to
 * confirm the change reached the engine, not just the local object. States are dotted strings such
 * as open.running, and codes come from getError on the instance.
 */
package com.tortelor.api;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Date;

import org.junit.Test;

public class ProcessInstanceTest
{
	/**
	 * Registered once for the whole class, so every instance made by create uses it;
	 * MigrateToActiveVersion is later checked against a newer definition with the same name.
	 */
	private static final int DEFINITION = GXInterop.AddProcessDefinition("pin-Order");

	/**
	 * A parentWorkitemId of 0 makes a top-level instance; a workitem id makes the new instance a
	 * child of that workitem's instance.
	 */
	private static ProcessInstance create(String subject, long parentWorkitemId)
	{
		ProcessInstance instance = new ProcessInstance();
		instance.Load(GXInterop.AddProcessInstance(DEFINITION, subject, parentWorkitemId));
		return instance;
	}

	/**
	 * A new object loaded by id, so its getters show what the engine holds, not values cached in
	 * the original object.
	 */
	private static ProcessInstance reload(ProcessInstance instance)
	{
		ProcessInstance loaded = new ProcessInstance();
		loaded.Load(instance.getId());
		return loaded;
	}

	private static Activity activity(int id)
	{
		Activity activity = new Activity();
		activity.Load(id);
		return activity;
	}

	private static void assertCode(int code, GXBase object)
	{
		assertEquals(code, object.getError().getCode());
	}

	@Test
	public void loadFillsProperties()
	{
		// The subject is trimmed, so " Order 1 " loads as Order 1. A new instance starts in
		// open.notRunning.notStarted with no end date and an owner with an empty name.
		ProcessInstance instance = create(" Order 1 ", 0);
		assertCode(0, instance);
		assertEquals("Order 1", instance.getSubject());
		assertEquals("open.notRunning.notStarted", instance.getState());
		assertEquals(DEFINITION, instance.getProcessDefinitionId());
		assertEquals("pin-Order", instance.getProcessDefinition().getName());
		assertNotNull(instance.getCreated());
		assertNull(instance.getEnded());
		assertFalse(instance.gethasParent());
		assertEquals("", instance.getOwner().getName());

		ProcessInstance unknown = new ProcessInstance();
		// An unknown id such as -5 sets code 1 on load.
		unknown.Load(-5L);
		assertCode(1, unknown);
	}

	@Test
	public void settersReachTheEngine()
	{
		ProcessInstance instance = create("Order 2", 0);
		User owner = new OrganizationalModel().AddUser("corp", "pin-owner", "", "");
		Calendar calendar = new Calendar();
		calendar.Load((short) 4);
		instance.setSubject("Order 2b");
		instance.setWarningTime(new Date(5000));
		instance.setDeadlineTime(new Date(9000));
		instance.setPriority((byte) 3);
		instance.setComments("urgent");
		instance.setOwner(owner);
		// Each setter must persist immediately, since reload reads only engine data; the owner
		// comes back with the same id that the lazy load fetches.
		instance.setCalendar(calendar);

		ProcessInstance loaded = reload(instance);
		assertEquals("Order 2b", loaded.getSubject());
		assertEquals(new Date(5000), loaded.getWarningTime());
		assertEquals(new Date(9000), loaded.getDeadlineTime());
		assertEquals(3, loaded.getPriority());
		assertEquals("urgent", loaded.getComments());
		assertEquals("pin-owner", loaded.getOwner().getName());
		assertEquals(owner.getId(), loaded.getOwner().getId());
		assertEquals(4, loaded.getCalendar().getId());
	}

	@Test
	public void lifecycleFollowsTheStates()
	{
		ProcessInstance instance = create("Order 3", 0);
		// Suspend is refused before Start with code 3, and a second Start is refused the same way.
		instance.Suspend();
		assertCode(3, instance);
		instance.Start();
		assertEquals("open.running", instance.getState());
		instance.Start();
		assertCode(3, instance);
		instance.Suspend();
		assertEquals("open.notRunning.suspended", instance.getState());
		instance.Resume();
		assertEquals("open.running", instance.getState());
		// Reactivate while running gives code 3. After Abort, Reactivate reopens the instance,
		// clears its end date and creates one workitem for the given activity.
		instance.Reactivate(activity(1));
		assertCode(3, instance);
		instance.Abort();
		assertEquals("closed.aborted", instance.getState());
		assertNotNull(instance.getEnded());
		instance.Abort();
		assertCode(3, instance);
		instance.Reactivate(activity(2));
		assertEquals("open.running", instance.getState());
		assertNull(instance.getEnded());
		assertEquals(1, instance.getWorkitems().size());
		// ChangeState accepts a known state string; an unknown one such as finished gives code 3.
		instance.ChangeState("closed.completed");
		assertEquals("closed.completed", instance.getState());
		instance.ChangeState("finished");
		assertCode(3, instance);

		ProcessInstance other = create("Order 3b", 0);
		// StartFrom runs the instance from the given activity and records that activity as the
		// first node instance.
		other.StartFrom(activity(5));
		assertEquals("open.running", other.getState());
		assertEquals(5, ((NodeInstance) other.getNodeInstances().get(0)).getActivity().getId());
		// A second definition with the same name counts as newer, and migration moves the instance
		// onto it.
		int newer = GXInterop.AddProcessDefinition("pin-Order");
		other.MigrateToActiveVersion();
		assertEquals(newer, other.getProcessDefinitionId());

		ProcessInstance unknown = new ProcessInstance();
		unknown.Load(-3L);
		// Lifecycle calls on an unknown instance report code 1 rather than 3.
		unknown.Start();
		assertCode(1, unknown);
	}

	@Test
	public void workitemsFollowPreassignment()
	{
		OrganizationalModel model = new OrganizationalModel();
		User first = model.AddUser("corp", "wki-first", "", "");
		User second = model.AddUser("corp", "wki-second", "", "");
		ProcessInstance instance = create("Order 4", 0);
		// Preassigning before creation makes first the participant. Each created workitem also
		// adds a node instance, giving three of each. For activity 1, GetWorkitemByActivity
		// returns the newer of its two workitems.
		instance.PreassignWorkitem(activity(1), first);
		Workitem older = instance.CreateWorkitem(activity(1));
		Workitem newer = instance.CreateWorkitem(activity(1));
		instance.CreateWorkitem(activity(2));
		assertEquals(newer.getId(), instance.GetWorkitemByActivity(activity(1)).getId());
		assertNull(instance.GetWorkitemByActivity(activity(9)));
		assertCode(1, instance);
		assertEquals(3, instance.getWorkitems().size());
		// getWorkitems keeps creation order, so the older workitem comes first.
		assertEquals(older.getId(), ((Workitem) instance.getWorkitems().get(0)).getId());
		assertEquals(3, instance.getNodeInstances().size());
		assertEquals("wki-first", ((User) instance.getParticipants().get(0)).getName());

		// RebuildWorklist applies the new preassignment to the existing worklist, and the reloaded
		// participants show second.
		instance.PreassignWorkitem(activity(1), second);
		instance.RebuildWorklist();
		assertEquals("wki-second", ((User) reload(instance).getParticipants().get(0)).getName());
		assertEquals(3, instance.getActiveWorkitems().size());
		// After Abort no workitem stays active, and CreateWorkitem returns null with code 3.
		instance.Abort();
		assertTrue(instance.getActiveWorkitems().isEmpty());
		assertNull(instance.CreateWorkitem(activity(3)));
		assertCode(3, instance);
	}

	@Test
	public void childrenComeThroughParentWorkitems()
	{
		ProcessInstance parent = create("Order 5", 0);
		Workitem workitem = parent.CreateWorkitem(activity(1));
		// The child is created under the parent's workitem, and the grandchild under one of the
		// child's own workitems.
		ProcessInstance child = create("Order 5 child", workitem.getId());
		ProcessInstance grandchild = create("Order 5 grandchild", child.CreateWorkitem(activity(2)).getId());
		assertTrue(child.gethasParent());
		assertEquals(parent.getId(), child.getParent().getId());
		assertEquals(workitem.getId(), child.getParentWorkitem().getId());
		assertTrue(parent.gethasChildren());
		assertEquals("Order 5 child", ((ProcessInstance) parent.getChildren().get(0)).getSubject());
		// The recursive child list puts the child before the grandchild. The two recursive
		// workitems are the parent's and the child's, since the grandchild has none.
		assertEquals(2, parent.getRecursiveChildren().size());
		assertEquals(grandchild.getId(), ((ProcessInstance) parent.getRecursiveChildren().get(1)).getId());
		assertEquals(2, parent.getRecursiveWorkitems().size());
	}

	@Test
	public void unitsAndRestrictionsCascade()
	{
		ProcessInstance parent = create("Order 6", 0);
		ProcessInstance child = create("Order 6 child", parent.CreateWorkitem(activity(1)).getId());
		// The unit is built from the parent, so it shares the parent's context and engine link.
		OrganizationalUnit north = new OrganizationalUnit(parent, "Region", "North");
		parent.AssignOrganizationalUnit(north);
		// The false argument keeps South from reaching the child. North, assigned with the
		// one-argument form, does reach it, so the child has exactly one unit.
		parent.AssignOrganizationalUnit(new OrganizationalUnit(parent, "Region", "South"), false);
		assertEquals(2, parent.getOrganizationalUnits().size());
		assertEquals("North", ((OrganizationalUnit) reload(child).getOrganizationalUnits().get(0)).getName());
		assertEquals(1, reload(child).getOrganizationalUnits().size());
		// Each assigned unit also shows up as a restriction named by its definition, in assignment
		// order, so index 1 is South.
		Restriction restriction = (Restriction) parent.getRestrictions().get(1);
		assertEquals("Region", restriction.getName());
		assertEquals("South", restriction.getValue());

		// Unassigning North on the parent removes it from the child as well.
		parent.UnassignOrganizationalUnit(north);
		assertTrue(reload(child).getOrganizationalUnits().isEmpty());
		parent.RemoveRestriction(restriction);
		assertTrue(reload(parent).getRestrictions().isEmpty());
		// A restriction added back on the parent reaches the child too.
		parent.AddRestriction(restriction);
		assertEquals("South", ((Restriction) reload(child).getRestrictions().get(0)).getValue());
	}

	@Test
	public void attributesAddReplaceRemove()
	{
		ProcessInstance instance = create("Order 7", 0);
		Attribute attribute = new Attribute();
		attribute.setName("amount");
		attribute.setValue("10");
		instance.AddAttribute(attribute);
		attribute.setValue("20");
		// Adding an attribute whose name already exists replaces its value instead of adding a
		// second entry, so the count stays 1.
		instance.AddAttribute(attribute);
		assertEquals("20", instance.GetAttributeByName("amount").getValue());
		assertEquals(1, instance.getExtendedAttributes().size());
		instance.RemoveAttribute(attribute);
		assertCode(0, instance);
		// A missing attribute yields an object with an empty value and code 1, not null.
		assertEquals("", instance.GetAttributeByName("amount").getValue());
		assertCode(1, instance);
		instance.RemoveAttribute(attribute);
		assertCode(1, instance);
	}

	@Test
	public void applicationDataAndDocuments()
	{
		ProcessInstance instance = create("Order 8", 0);
		// Application data and documents are put in through GXInterop directly, then read back
		// through the instance.
		GXInterop.SetApplicationData(instance.getId(), "customer", "ACME");
		GXInterop.AddDocumentInstance(instance.getId(), "invoice.pdf");
		assertEquals("ACME", ((ApplicationData) instance.getApplicationData().get(0)).getValue());
		assertEquals("ACME", instance.GetApplicationDataByName("customer").getValue());
		// An unknown application data name returns null and sets code 1.
		assertNull(instance.GetApplicationDataByName("missing"));
		assertCode(1, instance);
		assertEquals("invoice.pdf", ((DocumentInstance) instance.getDocumentInstances().get(0)).getName());
	}

	@Test
	public void signalsBecomeBusinessEvents()
	{
		ProcessInstance instance = create("Order 9", 0);
		// A thrown signal is recorded as a business event instance with the same name.
		instance.ThrowSignal("paid");
		assertCode(0, instance);
		ArrayList events = instance.getBusinessEventInstances();
		assertEquals("paid", ((BusinessEventInstance) events.get(0)).getName());
	}
}
