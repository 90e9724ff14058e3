/*
 * Resolves the current workflow process definition, process instance and workitem for the running
 * request. Each getter looks first in the model context's properties, then rebuilds the object
 * from an id kept in the HTTP session, and as a last resort builds one with no id. Load is what
 * fills both stores: it builds all three objects from ids, puts them in the context and writes the
 * ids to the session so later getters can rebuild them. CheckRights relies on getWorkitem, so it
 * uses the same three-step lookup.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

public class Context extends GXBase
{
	public Context()
	{

	}

	public Context(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}

	Context(GXBase object)
	{
		super(object);
	}


	public ProcessDefinition getProcessDefinition()
	{
		// The context property set by Load wins over the session id, and the cast assumes whatever
		// is stored under this key is a ProcessDefinition.
		ProcessDefinition processDefinition = (ProcessDefinition)gxcontext.getContextProperty("WorkflowProcessDefinition");

		if (processDefinition == null)
		{
			try
			{
				// A one-element array acts as the out parameter that webGetSessionValue fills; any
				// exception from the lookup or the constructor is swallowed, which leaves
				// processDefinition null for the fallback below.
				int[] processDefinitionId = new int[1];
				gxcontext.getHttpContext().webGetSessionValue("WorkflowProcessDefinitionId", processDefinitionId);
				processDefinition = new ProcessDefinition(this, processDefinitionId[0]);
			}
			catch (java.lang.Exception ex)
			{

			}
		}

		// With this last step the getter never returns null; neither this object nor the
		// session-built one is stored back in the context, so each call builds a new one until
		// Load runs.
		if (processDefinition == null)
		{
			processDefinition = new ProcessDefinition(this);
		}

		return processDefinition;
	}

	public ProcessInstance getProcessInstance()
	{
		ProcessInstance processInstance = (ProcessInstance)gxcontext.getContextProperty("WorkflowProcessInstance");

		if (processInstance == null)
		{
			try
			{
				// Same out-parameter pattern as getProcessDefinition, with a long id because
				// instance ids are held as long here.
				long[] processInstanceId = new long[1];
				gxcontext.getHttpContext().webGetSessionValue("WorkflowProcessInstanceId", processInstanceId);
				processInstance = new ProcessInstance(this, processInstanceId[0]);
			}
			catch (java.lang.Exception ex)
			{

			}
		}

		if (processInstance == null)
		{
			processInstance = new ProcessInstance(this);
		}

		return processInstance;
	}

	public Workitem getWorkitem()
	{
		Workitem workitem = (Workitem)gxcontext.getContextProperty("WorkflowWorkitem");

		if (workitem == null)
		{
			try
			{
				// Workitem ids are longs as well; a failure falls through to the no-id Workitem
				// below.
				long[] workitemId = new long[1];
				gxcontext.getHttpContext().webGetSessionValue("WorkflowWorkitemId", workitemId);
				workitem = new Workitem(this, workitemId[0]);
			}
			catch (java.lang.Exception ex)
			{

			}
		}

		if (workitem == null)
		{
			workitem = new Workitem(this);
		}

		return workitem;
	}

	public void Load(int processDefinitionId, long processInstanceId, long workitemId)
	{
		ProcessDefinition processDefinition = new ProcessDefinition(this, processDefinitionId);
		ProcessInstance processInstance = new ProcessInstance(this, processInstanceId);
		Workitem workitem = new Workitem(this, workitemId);

		// The context properties are set outside the try, so they survive even if writing to the
		// session fails.
		gxcontext.setContextProperty("WorkflowProcessDefinition", processDefinition);
		gxcontext.setContextProperty("WorkflowProcessInstance", processInstance);
		gxcontext.setContextProperty("WorkflowWorkitem", workitem);

		try
		{
			// The session copies let getters rebuild these objects when the context property is
			// absent.
			gxcontext.getHttpContext().webPutSessionValue("WorkflowProcessDefinitionId", processDefinitionId);
			gxcontext.getHttpContext().webPutSessionValue("WorkflowProcessInstanceId", processInstanceId);
			gxcontext.getHttpContext().webPutSessionValue("WorkflowWorkitemId", workitemId);
		}
		catch (java.lang.Exception ex)
		{

		}
	}

	public Error CheckRights()
	{
		// The short code returned by gxinterop is wrapped, not checked, so callers inspect the
		// returned Error themselves.
		short error = gxinterop.ContextCheckRights(getWorkitem());
		return new Error(this, error);
	}
}
