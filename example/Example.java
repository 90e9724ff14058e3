/*
 * Walks through the library as an application would. It registers a process definition and an
 * instance through GXInterop's static entries, builds users, a role and an organizational unit in
 * an OrganizationalModel, and round-trips a Filter through XML. It then starts the instance,
 * preassigns and creates a workitem, and reads the same ids back through a Context. The definition
 * and instance ids made at the top are what later Load calls take, so they must exist first.
 * Outcomes are read through getError().getCode() instead of being caught.
 */
import com.tortelor.api.Activity;
import com.tortelor.api.Context;
import com.tortelor.api.Filter;
import com.tortelor.api.GXInterop;
import com.tortelor.api.OrganizationalModel;
import com.tortelor.api.OrganizationalUnit;
import com.tortelor.api.OrganizationalUnitDefinition;
import com.tortelor.api.ProcessInstance;
import com.tortelor.api.Restriction;
import com.tortelor.api.Role;
import com.tortelor.api.User;
import com.tortelor.api.Workitem;

/**
 * The library used as an application uses it. The engine's part (one process definition and one
 * instance) is played through the engine stand-in's own entries.
 */
public class Example
{
	public static void main(String[] args)
	{
		int definitionId = GXInterop.AddProcessDefinition("Purchase");
		long instanceId = GXInterop.AddProcessInstance(definitionId, "Purchase of paper", 0);

		OrganizationalModel model = new OrganizationalModel();
		User ann = model.AddUser("corp", "ann", "Ann", "Lee");
		model.AddUser("corp", "bob", "Bob", "Ray");
		// ListUsersOrderBy hands back a raw list of Object, so each item must be cast to User
		// before use.
		for (Object user : model.ListUsersOrderBy(new Filter(), (short) 1))
		{
			System.out.println("user: " + ((User) user).getName());
		}
		Role buyer = model.AddRole("buyer");
		buyer.AddUser(ann);
		// Index 0 works because ann is the only member just added to this new role.
		System.out.println("role " + buyer.getName() + " has " + ((User) buyer.getUsers().get(0)).getName());
		OrganizationalUnitDefinition region = model.AddOrganizationalUnitDefinition("Region", "Sales regions", true);
		OrganizationalUnit north = region.AddOrganizationalUnit("North", "Northern region");
		System.out.println("unit " + north.getName() + " of " + north.getOrganizationalUnitDefinitionName() + ", propagable " + region.getPropagable());

		Filter filter = new Filter();
		filter.setSubject("Purchase");
		filter.SetOrganizationalUnit("Region", "North");
		String xml = filter.ToXml();
		Filter loaded = new Filter();
		// FromXml fills a fresh Filter from the string ToXml produced, so subject and the North
		// unit come back.
		loaded.FromXml(xml);
		System.out.println("filter loaded from XML: subject " + loaded.getSubject() + ", unit " + loaded.getOrganizationalUnits().get(0).getName());

		ProcessInstance instance = new ProcessInstance();
		instance.Load(instanceId);
		instance.Start();
		System.out.println("instance " + instance.getSubject() + " is " + instance.getState());
		Activity approve = new Activity();
		approve.Load(1);
		// Preassigning before CreateWorkitem is what makes ann the first entry in getParticipants
		// below.
		instance.PreassignWorkitem(approve, ann);
		Workitem workitem = instance.CreateWorkitem(approve);
		System.out.println("workitem " + workitem.getId() + " for activity " + approve.getId() + ", participant " + ((User) instance.getParticipants().get(0)).getName());
		// Assigning a unit also records a restriction named by the unit's definition with the unit
		// name as value, so the loop prints Region = North.
		instance.AssignOrganizationalUnit(north);
		for (Object restriction : instance.getRestrictions())
		{
			System.out.println("restriction: " + ((Restriction) restriction).getName() + " = " + ((Restriction) restriction).getValue());
		}

		Context context = new Context();
		// The three ids are the definition, the instance and the workitem, in that order.
		context.Load(definitionId, instanceId, workitem.getId());
		// CheckRights reads 0 here because the instance is running and the workitem exists.
		System.out.println("context instance " + context.getProcessInstance().getSubject() + ", rights check code " + context.CheckRights().getCode());

		// An empty login name is refused, and the code is left on the model, not returned.
		model.AddUser("corp", "", "No", "Name");
		System.out.println("adding a user without a name gives error code " + model.getError().getCode());
	}
}
