/*
 * Tests that Context resolves the definition, instance and workitem from ModelContext properties
 * first. Once those properties are cleared, it falls back to the ids it stored at Load. The tests
 * also check that CheckRights follows the state of the workitem's instance.
 */
package com.tortelor.api;

import static org.junit.Assert.*;

import com.genexus.ModelContext;
import org.junit.Test;

public class ContextTest
{
	@Test
	public void loadResolvesFromPropertiesThenSession()
	{
		int definitionId = GXInterop.AddProcessDefinition("ctx-Order");
		ModelContext modelContext = new ModelContext();
		Context context = new Context(modelContext, 0);
		assertEquals(0, context.getWorkitem().getId());
		context.Load(definitionId, 41L, 42L);
		// Load publishes the instance under the WorkflowProcessInstance property, so the very same
		// object is returned.
		assertSame(modelContext.getContextProperty("WorkflowProcessInstance"), context.getProcessInstance());
		assertEquals(definitionId, context.getProcessDefinition().getId());

		// With all three properties cleared, each getter below can only answer from the ids passed
		// to Load.
		modelContext.setContextProperty("WorkflowProcessDefinition", null);
		modelContext.setContextProperty("WorkflowProcessInstance", null);
		modelContext.setContextProperty("WorkflowWorkitem", null);
		assertEquals(definitionId, context.getProcessDefinition().getId());
		assertEquals(41L, context.getProcessInstance().getId());
		assertEquals(42L, context.getWorkitem().getId());
	}

	@Test
	public void checkRightsFollowsTheWorkitemsInstance()
	{
		long instanceId = GXInterop.AddProcessInstance(GXInterop.AddProcessDefinition("ctx-Rights"), "Rights", 0);
		ProcessInstance instance = new ProcessInstance();
		instance.Load(instanceId);
		Activity activity = new Activity();
		activity.Load(1);
		Workitem workitem = instance.CreateWorkitem(activity);
		Context context = new Context();
		context.Load(0, instanceId, workitem.getId());
		// The codes follow Error: 0 while the instance is open, 3 once it is aborted, and 1 for a
		// workitem id that does not exist, such as -1.
		assertEquals(0, context.CheckRights().getCode());
		instance.Abort();
		assertEquals(3, context.CheckRights().getCode());
		context.Load(0, instanceId, -1L);
		assertEquals(1, context.CheckRights().getCode());
	}
}
