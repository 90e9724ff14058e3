// Stand-in for the workflow engine behind the API's gxinterop field, which cannot be had here.
// It keeps the organizational model and process instances in memory, in static fields (one engine
// per JVM, as one database would be), and fills API objects through their package-private Load
// overloads. Statuses: 0 done, 1 not found, 2 already exists, 3 not allowed in the current state,
// 4 empty name. An out parameter (one-element array) is filled only on success.
package com.tortelor.api;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Properties;
import java.util.function.Predicate;
import java.util.stream.Stream;

/**
 * Keeps users, roles, unit definitions, units, process instances and workitems in static lists and
 * looks them up by linear search through find, which gives the first match in insertion order.
 * checkNew and apply turn a missing or clashing entry into a status code, and select narrows the
 * user, role, definition and unit listings by a name substring, an optional name order, a start
 * and a limit that applies only when above zero. Removing a user takes it out of every role,
 * removing a role unparents its children, and removing a definition drops its units. Process
 * instances change state only through move, where each lifecycle call gives the states it may
 * leave; moveTo also opens a workitem that takes the user preassigned to the activity, drawing its
 * id from the same lastId counter as instances. FilterSave and FilterLoad carry a filter through
 * XML properties, with dates as millisecond counts and numbered keys for repeated criteria.
 */
public class GXInterop
{
	private static class Entry
	{
		String name;
		String description = "";
	}

	private static class UserEntry extends Entry
	{
		String id, domain, firstName, lastName;
	}

	private static class RoleEntry extends Entry
	{
		int id, parentId;
		String guid = java.util.UUID.randomUUID().toString();
		ArrayList<String> userIds = new ArrayList<String>();
	}

	private static class DefinitionEntry extends Entry
	{
		boolean propagable, determinant;
	}

	private static class UnitEntry extends Entry
	{
		String definitionName;
	}

	private static class InstanceEntry
	{
		long id, parentId, parentWorkitemId;
		int definitionId;
		short calendarId;
		byte priority;
		String subject, state = NOT_STARTED, comments = "", ownerId = "";
		java.util.Date created = new java.util.Date(), ended, warningTime, deadlineTime;
		ArrayList<java.util.List<String>> units = new ArrayList<java.util.List<String>>();
		java.util.LinkedHashMap<String, String> attributes = new java.util.LinkedHashMap<String, String>();
		java.util.LinkedHashMap<String, String> applicationData = new java.util.LinkedHashMap<String, String>();
		ArrayList<String> documents = new ArrayList<String>();
		ArrayList<String> signals = new ArrayList<String>();
		java.util.HashMap<Integer, String> preassigned = new java.util.HashMap<Integer, String>();
	}

	private static class WorkitemEntry
	{
		long id;
		int activityId;
		InstanceEntry instance;
		String userId;
	}

	private static final String NOT_STARTED = "open.notRunning.notStarted";
	private static final String RUNNING = "open.running";
	private static final String SUSPENDED = "open.notRunning.suspended";

	private static final ArrayList<UserEntry> users = new ArrayList<UserEntry>();
	private static final ArrayList<RoleEntry> roles = new ArrayList<RoleEntry>();
	private static final ArrayList<DefinitionEntry> definitions = new ArrayList<DefinitionEntry>();
	private static final ArrayList<UnitEntry> units = new ArrayList<UnitEntry>();
	private static final ArrayList<String> processDefinitions = new ArrayList<String>();
	private static final ArrayList<InstanceEntry> instances = new ArrayList<InstanceEntry>();
	private static final ArrayList<WorkitemEntry> workitems = new ArrayList<WorkitemEntry>();
	private static int lastRoleId;
	private static long lastId;

	private static <T> T find(ArrayList<T> entries, Predicate<T> test)
	{
		return entries.stream().filter(test).findFirst().orElse(null);
	}

	/**
	 * 4 for an empty name, 2 when an entry by that name exists, else 0.
	 */
	private static short checkNew(String name, Entry existing)
	{
		return (short)(name == null || name.isEmpty() ? 4 : existing != null ? 2 : 0);
	}

	/**
	 * 1 when there is no entry, else applies the action to it and gives 0.
	 */
	private static <T> short apply(T entry, java.util.function.Consumer<T> action)
	{
		if (entry == null)
			return 1;
		action.accept(entry);
		return 0;
	}

	private static <C extends Collection> C collect(C collection, Stream<?> items)
	{
		items.forEach(collection::add);
		return collection;
	}

	/**
	 * The listing filter: name, order, start and limit.
	 */
	private static <T extends Entry> Stream<T> select(Stream<T> entries, Filter filter, short orderBy)
	{
		Stream<T> kept = entries.filter(entry -> entry.name.contains(filter.getName()));
		if (orderBy != getOrderNone())
			kept = kept.sorted(Comparator.comparing((T entry) -> entry.name));
		kept = kept.skip(filter.getStart());
		return filter.getLimit() > 0 ? kept.limit(filter.getLimit()) : kept;
	}

	private static User toUser(UserEntry entry)
	{
		User user = new User();
		user.Load(entry.id, entry.name);
		return user;
	}

	private static Role toRole(RoleEntry entry)
	{
		Role role = new Role();
		role.Load(entry.id, entry.name);
		return role;
	}

	private static OrganizationalUnitDefinition toDefinition(DefinitionEntry entry)
	{
		OrganizationalUnitDefinition definition = new OrganizationalUnitDefinition();
		definition.Load(entry.name, entry.description, type(entry), entry.determinant);
		return definition;
	}

	private static OrganizationalUnit toUnit(UnitEntry entry)
	{
		OrganizationalUnit unit = new OrganizationalUnit();
		unit.Load(entry.definitionName, entry.name);
		return unit;
	}

	private static short type(DefinitionEntry entry)
	{
		return (short)(entry.propagable ? 1 : 0);
	}

	private static UserEntry findUser(String id)
	{
		return find(users, entry -> entry.id.equals(id));
	}

	private static RoleEntry findRole(int id)
	{
		return find(roles, entry -> entry.id == id);
	}

	private static DefinitionEntry findDefinition(String name)
	{
		return find(definitions, entry -> entry.name.equals(name));
	}

	private static UnitEntry findUnit(String organizationalUnitDefinitionName, String name)
	{
		return find(units, entry -> entry.name.equals(name) && (organizationalUnitDefinitionName.isEmpty() || entry.definitionName.equals(organizationalUnitDefinitionName)));
	}

	public static short getOrderNone()
	{
		return 0;
	}

	// Users

	public short OMAddUser(String sessionId, String domainName, String userName, String firstName, String lastName, User[] result)
	{
		short status = checkNew(userName, find(users, entry -> entry.name.equals(userName)));
		if (status != 0)
			return status;
		UserEntry entry = new UserEntry();
		entry.id = java.util.UUID.randomUUID().toString();
		entry.domain = domainName;
		entry.name = userName;
		entry.firstName = firstName;
		entry.lastName = lastName;
		users.add(entry);
		result[0] = toUser(entry);
		return 0;
	}

	public short OMRemoveUser(String sessionId, String userId)
	{
		if (!users.removeIf(entry -> entry.id.equals(userId)))
			return 1;
		roles.forEach(role -> role.userIds.remove(userId));
		return 0;
	}

	public short OMGetUserById(String sessionId, String userId, User[] result)
	{
		return apply(findUser(userId), entry -> result[0] = toUser(entry));
	}

	public short OMGetUserByName(String sessionId, String userName, User[] result)
	{
		return apply(find(users, entry -> entry.name.equals(userName)), entry -> result[0] = toUser(entry));
	}

	public short UserLoad(User user)
	{
		return apply(find(users, entry -> entry.name.equals(user.getName())), entry -> user.Load(entry.id, entry.name));
	}

	public short OMListUsers(String sessionId, Filter filter, short orderBy, UserCollection result)
	{
		Stream<UserEntry> kept = users.stream();
		if (filter.getRole() != null)
		{
			RoleEntry role = findRole(filter.getRole().getId());
			kept = kept.filter(entry -> role != null && role.userIds.contains(entry.id));
		}
		collect(result, select(kept, filter, orderBy).map(GXInterop::toUser));
		return 0;
	}

	// Roles

	public short OMAddRole(String sessionId, String name, Role[] result)
	{
		short status = checkNew(name, find(roles, entry -> entry.name.equals(name)));
		if (status != 0)
			return status;
		RoleEntry entry = new RoleEntry();
		entry.id = ++lastRoleId;
		entry.name = name;
		roles.add(entry);
		result[0] = toRole(entry);
		return 0;
	}

	public short OMRemoveRole(String sessionId, int roleId)
	{
		if (!roles.removeIf(entry -> entry.id == roleId))
			return 1;
		roles.stream().filter(entry -> entry.parentId == roleId).forEach(entry -> entry.parentId = 0);
		return 0;
	}

	public short OMGetRoleById(String sessionId, int id, Role[] result)
	{
		return apply(find(roles, entry -> entry.id == id), entry -> result[0] = toRole(entry));
	}

	public short OMGetRoleByName(String sessionId, String name, Role[] result)
	{
		return apply(find(roles, entry -> entry.name.equals(name)), entry -> result[0] = toRole(entry));
	}

	public short OMGetRoleByGUID(String sessionId, String guid, Role[] result)
	{
		return apply(find(roles, entry -> entry.guid.equals(guid)), entry -> result[0] = toRole(entry));
	}

	public short OMListRoles(String sessionId, Filter filter, short orderBy, RoleCollection result)
	{
		collect(result, select(roles.stream(), filter, orderBy).map(GXInterop::toRole));
		return 0;
	}

	/**
	 * The stand-in keeps one role list, so application roles are all roles.
	 */
	public short OMListApplicationRoles(String sessionId, Filter filter, short orderBy, RoleCollection result)
	{
		return OMListRoles(sessionId, filter, orderBy, result);
	}

	public String RoleGetName(Role role)
	{
		RoleEntry entry = findRole(role.getId());
		return entry == null ? "" : entry.name;
	}

	public String RoleGetGUID(Role role)
	{
		RoleEntry entry = findRole(role.getId());
		return entry == null ? "" : entry.guid;
	}

	public int RoleGetParent(Role role)
	{
		RoleEntry entry = findRole(role.getId());
		return entry == null ? 0 : entry.parentId;
	}

	public boolean RoleHasParent(Role role)
	{
		return RoleGetParent(role) != 0;
	}

	public boolean RoleHasChildren(Role role)
	{
		return roles.stream().anyMatch(entry -> entry.parentId == role.getId());
	}

	public RoleCollection RoleGetChildren(Role role)
	{
		return collect(new RoleCollection(), roles.stream().filter(entry -> entry.parentId == role.getId()).map(GXInterop::toRole));
	}

	public UserCollection RoleGetUsers(Role role)
	{
		RoleEntry entry = findRole(role.getId());
		Stream<UserEntry> kept = users.stream().filter(user -> entry != null && entry.userIds.contains(user.id));
		return collect(new UserCollection(), kept.map(GXInterop::toUser));
	}

	public short RoleAddChild(Role role, Role child)
	{
		RoleEntry childEntry = findRole(child.getId());
		if (findRole(role.getId()) == null || childEntry == null)
			return 1;
		childEntry.parentId = role.getId();
		return 0;
	}

	public short RoleRemoveChild(Role role, Role child)
	{
		RoleEntry childEntry = findRole(child.getId());
		if (childEntry == null || childEntry.parentId != role.getId())
			return 1;
		childEntry.parentId = 0;
		return 0;
	}

	public short RoleAddUser(Role role, User user)
	{
		RoleEntry entry = findRole(role.getId());
		String userId = user.getId();
		if (entry == null || findUser(userId) == null)
			return 1;
		if (entry.userIds.contains(userId))
			return 2;
		entry.userIds.add(userId);
		return 0;
	}

	public short RoleRemoveUser(Role role, User user)
	{
		RoleEntry entry = findRole(role.getId());
		return (short)(entry != null && entry.userIds.remove(user.getId()) ? 0 : 1);
	}

	// Organizational unit definitions, which are also the restriction definitions

	public short OMAddOrganizationalUnitDefinition(String sessionId, String name, String description, byte propagable, OrganizationalUnitDefinition[] result)
	{
		short status = checkNew(name, findDefinition(name));
		if (status != 0)
			return status;
		DefinitionEntry entry = new DefinitionEntry();
		entry.name = name;
		entry.description = description;
		entry.propagable = propagable == 1;
		definitions.add(entry);
		result[0] = toDefinition(entry);
		return 0;
	}

	public short OMRemoveOrganizationalUnitDefinition(String sessionId, String name)
	{
		if (!definitions.removeIf(entry -> entry.name.equals(name)))
			return 1;
		units.removeIf(entry -> entry.definitionName.equals(name));
		return 0;
	}

	public short OMGetOrganizationalUnitDefinitionByName(String sessionId, String name, OrganizationalUnitDefinition[] result)
	{
		return apply(findDefinition(name), entry -> result[0] = toDefinition(entry));
	}

	public short OMListOrganizationalUnitDefinitions(String sessionId, Filter filter, short orderBy, OrganizationalUnitDefinitionCollection result)
	{
		collect(result, select(definitions.stream(), filter, orderBy).map(GXInterop::toDefinition));
		return 0;
	}

	public short OrganizationalUnitDefinitionLoad(OrganizationalUnitDefinition definition)
	{
		return apply(findDefinition(definition.getName()), entry -> definition.Load(entry.name, entry.description, type(entry), entry.determinant));
	}

	public short OrganizationalUnitDefinitionSetDescription(OrganizationalUnitDefinition definition, String value)
	{
		return apply(findDefinition(definition.getName()), entry -> entry.description = value);
	}

	public short OrganizationalUnitDefinitionSetPropagable(OrganizationalUnitDefinition definition, boolean value)
	{
		return apply(findDefinition(definition.getName()), entry -> entry.propagable = value);
	}

	public short OrganizationalUnitDefinitionSetDeterminant(OrganizationalUnitDefinition definition, boolean value)
	{
		return apply(findDefinition(definition.getName()), entry -> entry.determinant = value);
	}

	public short RestrictionDefinitionLoad(RestrictionDefinition restrictionDefinition)
	{
		return apply(findDefinition(restrictionDefinition.getName()), entry -> restrictionDefinition.Load(entry.name, entry.description, type(entry)));
	}

	/**
	 * A restriction definition's values are the names of its definition's units.
	 */
	public StringCollection RestrictionDefinitionGetValues(RestrictionDefinition restrictionDefinition)
	{
		Stream<UnitEntry> kept = units.stream().filter(entry -> entry.definitionName.equals(restrictionDefinition.getName()));
		return collect(new StringCollection(), kept.map(entry -> entry.name));
	}

	public short RestrictionDefinitionAddValue(RestrictionDefinition restrictionDefinition, String value)
	{
		return OMAddOrganizationalUnit("", restrictionDefinition.getName(), value, "", new OrganizationalUnit[1]);
	}

	public short RestrictionDefinitionRemoveValue(RestrictionDefinition restrictionDefinition, String value)
	{
		return OMRemoveOrganizationalUnit("", restrictionDefinition.getName(), value);
	}

	// Organizational units

	public short OMAddOrganizationalUnit(String sessionId, String organizationalUnitDefinitionName, String name, String description, OrganizationalUnit[] result)
	{
		if (findDefinition(organizationalUnitDefinitionName) == null)
			return 1;
		short status = checkNew(name, findUnit(organizationalUnitDefinitionName, name));
		if (status != 0)
			return status;
		UnitEntry entry = new UnitEntry();
		entry.definitionName = organizationalUnitDefinitionName;
		entry.name = name;
		entry.description = description;
		units.add(entry);
		result[0] = toUnit(entry);
		return 0;
	}

	public short OMRemoveOrganizationalUnit(String sessionId, String organizationalUnitDefinitionName, String name)
	{
		return (short)(units.remove(findUnit(organizationalUnitDefinitionName, name)) ? 0 : 1);
	}

	/**
	 * An empty definition name matches a unit of any definition.
	 */
	public short OMGetOrganizationalUnitByName(String sessionId, String organizationalUnitDefinitionName, String name, OrganizationalUnit[] result)
	{
		return apply(findUnit(organizationalUnitDefinitionName, name), entry -> result[0] = toUnit(entry));
	}

	public short OMListOrganizationalUnits(String sessionId, Filter filter, short orderBy, OrganizationalUnitCollection result)
	{
		Stream<UnitEntry> kept = units.stream();
		if (filter.getOrganizationalUnitDefinition() != null)
			kept = kept.filter(entry -> entry.definitionName.equals(filter.getOrganizationalUnitDefinition().getName()));
		collect(result, select(kept, filter, orderBy).map(GXInterop::toUnit));
		return 0;
	}

	// Filters

	private static void put(Properties properties, String key, Object value)
	{
		if (value instanceof java.util.Date)
			value = ((java.util.Date) value).getTime();
		if (value != null && !value.equals(""))
			properties.setProperty(key, value.toString());
	}

	private static java.util.Date date(Properties properties, String key)
	{
		String value = properties.getProperty(key);
		return value == null ? null : new java.util.Date(Long.parseLong(value));
	}

	/**
	 * Writes every criterion that is set; a referenced object goes by its id or its name.
	 */
	public String FilterSave(Filter filter)
	{
		Properties properties = new Properties();
		if (filter.getUser() != null)
			properties.setProperty("User", filter.getUser().getName());
		if (filter.getRole() != null)
			put(properties, "Role", filter.getRole().getId());
		if (filter.getOrganizationalUnit() != null)
		{
			properties.setProperty("OrganizationalUnitDefinitionName", filter.getOrganizationalUnit().getOrganizationalUnitDefinitionName());
			properties.setProperty("OrganizationalUnitName", filter.getOrganizationalUnit().getName());
		}
		if (filter.getOrganizationalUnitDefinition() != null)
			properties.setProperty("OrganizationalUnitDefinition", filter.getOrganizationalUnitDefinition().getName());
		if (filter.getRestriction() != null)
		{
			properties.setProperty("RestrictionName", filter.getRestriction().getName());
			properties.setProperty("RestrictionValue", filter.getRestriction().getValue());
		}
		if (filter.getProcessDefinition() != null)
			put(properties, "ProcessDefinition", filter.getProcessDefinition().getId());
		if (filter.getProcessInstance() != null)
			put(properties, "ProcessInstance", filter.getProcessInstance().getId());
		if (filter.getActivity() != null)
			put(properties, "Activity", filter.getActivity().getId());
		put(properties, "State", filter.getState());
		put(properties, "Subject", filter.getSubject());
		put(properties, "Name", filter.getName());
		put(properties, "Search", filter.getSearch());
		put(properties, "ApplicationDataName", filter.getApplicationDataName());
		put(properties, "ApplicationDataValue", filter.getApplicationDataValue());
		put(properties, "From", filter.getFrom());
		put(properties, "To", filter.getTo());
		put(properties, "CreatedFrom", filter.getCreatedFrom());
		put(properties, "CreatedTo", filter.getCreatedTo());
		put(properties, "EndedFrom", filter.getEndedFrom());
		put(properties, "EndedTo", filter.getEndedTo());
		put(properties, "Priority", filter.getPriority());
		put(properties, "EventType", filter.getEventType());
		put(properties, "ObjectType", filter.getObjectType());
		put(properties, "WithWarning", filter.getWithWarning());
		put(properties, "Start", filter.getStart());
		put(properties, "Limit", filter.getLimit());
		for (int i = 0; i < filter.getApplicationDataNames().size(); i++)
		{
			properties.setProperty("ApplicationDataName." + i, filter.getApplicationDataNames().get(i));
			properties.setProperty("ApplicationDataValue." + i, filter.getApplicationDataValues().get(i));
		}
		for (int i = 0; i < filter.getOrganizationalUnits().size(); i++)
		{
			properties.setProperty("OrganizationalUnitDefinitionName." + i, filter.getOrganizationalUnits().get(i).getOrganizationalUnitDefinitionName());
			properties.setProperty("OrganizationalUnitName." + i, filter.getOrganizationalUnits().get(i).getName());
		}
		java.io.ByteArrayOutputStream xml = new java.io.ByteArrayOutputStream();
		try
		{
			properties.storeToXML(xml, null, java.nio.charset.StandardCharsets.UTF_8);
		}
		catch (java.io.IOException ex)
		{
			throw new java.io.UncheckedIOException(ex);
		}
		return xml.toString(java.nio.charset.StandardCharsets.UTF_8);
	}

	/**
	 * Replaces the filter's criteria with those written by FilterSave; unreadable XML leaves the
	 * filter as it was.
	 */
	public void FilterLoad(Filter filter, String xml)
	{
		Properties properties = new Properties();
		try
		{
			properties.loadFromXML(new java.io.ByteArrayInputStream(xml.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
		}
		catch (java.io.IOException ex)
		{
			return;
		}
		filter.Clear();
		if (properties.containsKey("User"))
			filter.setUser(new User(filter, properties.getProperty("User")));
		if (properties.containsKey("Role"))
			filter.setRole(new Role(filter, Integer.parseInt(properties.getProperty("Role"))));
		if (properties.containsKey("OrganizationalUnitName"))
			filter.setOrganizationalUnit(new OrganizationalUnit(filter, properties.getProperty("OrganizationalUnitDefinitionName"), properties.getProperty("OrganizationalUnitName")));
		if (properties.containsKey("OrganizationalUnitDefinition"))
			filter.setOrganizationalUnitDefinition(new OrganizationalUnitDefinition(filter, properties.getProperty("OrganizationalUnitDefinition")));
		if (properties.containsKey("RestrictionName"))
			filter.setRestriction(new Restriction(filter, properties.getProperty("RestrictionName"), properties.getProperty("RestrictionValue")));
		if (properties.containsKey("ProcessDefinition"))
			filter.setProcessDefinition(new ProcessDefinition(filter, Integer.parseInt(properties.getProperty("ProcessDefinition"))));
		if (properties.containsKey("ProcessInstance"))
			filter.setProcessInstance(new ProcessInstance(filter, Long.parseLong(properties.getProperty("ProcessInstance"))));
		if (properties.containsKey("Activity"))
			filter.setActivity(new Activity(filter, Integer.parseInt(properties.getProperty("Activity"))));
		filter.setState(properties.getProperty("State", ""));
		filter.setSubject(properties.getProperty("Subject", ""));
		filter.setName(properties.getProperty("Name", ""));
		filter.setSearch(properties.getProperty("Search", ""));
		filter.setApplicationDataName(properties.getProperty("ApplicationDataName", ""));
		filter.setApplicationDataValue(properties.getProperty("ApplicationDataValue", ""));
		filter.setFrom(date(properties, "From"));
		filter.setTo(date(properties, "To"));
		filter.setCreatedFrom(date(properties, "CreatedFrom"));
		filter.setCreatedTo(date(properties, "CreatedTo"));
		filter.setEndedFrom(date(properties, "EndedFrom"));
		filter.setEndedTo(date(properties, "EndedTo"));
		filter.setPriority(Byte.parseByte(properties.getProperty("Priority", "0")));
		filter.setEventType(Byte.parseByte(properties.getProperty("EventType", "0")));
		filter.setObjectType(Byte.parseByte(properties.getProperty("ObjectType", "0")));
		filter.setWithWarning(Boolean.parseBoolean(properties.getProperty("WithWarning")));
		filter.setStart(Long.parseLong(properties.getProperty("Start", "0")));
		filter.setLimit(Long.parseLong(properties.getProperty("Limit", "0")));
		for (int i = 0; properties.containsKey("ApplicationDataName." + i); i++)
			filter.SetApplicationData(properties.getProperty("ApplicationDataName." + i), properties.getProperty("ApplicationDataValue." + i));
		for (int i = 0; properties.containsKey("OrganizationalUnitName." + i); i++)
			filter.SetOrganizationalUnit(properties.getProperty("OrganizationalUnitDefinitionName." + i), properties.getProperty("OrganizationalUnitName." + i));
	}

	// Process definitions and instances: the engine's own entries, which play its part

	/**
	 * A later definition with the same name is the active version.
	 */
	public static int AddProcessDefinition(String name)
	{
		processDefinitions.add(name);
		return processDefinitions.size();
	}

	/**
	 * The parent workitem's instance, when there is one, becomes the parent instance.
	 */
	public static long AddProcessInstance(int processDefinitionId, String subject, long parentWorkitemId)
	{
		InstanceEntry entry = new InstanceEntry();
		entry.id = ++lastId;
		entry.definitionId = processDefinitionId;
		entry.subject = subject;
		entry.parentWorkitemId = parentWorkitemId;
		WorkitemEntry parent = find(workitems, workitem -> workitem.id == parentWorkitemId);
		entry.parentId = parent == null ? 0 : parent.instance.id;
		instances.add(entry);
		return entry.id;
	}

	public static void SetApplicationData(long processInstanceId, String name, String value)
	{
		find(instances, entry -> entry.id == processInstanceId).applicationData.put(name, value);
	}

	public static void AddDocumentInstance(long processInstanceId, String name)
	{
		find(instances, entry -> entry.id == processInstanceId).documents.add(name);
	}

	private static InstanceEntry findInstance(ProcessInstance processInstance)
	{
		return find(instances, entry -> entry.id == processInstance.getId());
	}

	/**
	 * The instance as a stream of none or one, for the listings.
	 */
	private static Stream<InstanceEntry> instance(ProcessInstance processInstance)
	{
		return Stream.ofNullable(findInstance(processInstance));
	}

	private static Stream<InstanceEntry> descendants(InstanceEntry entry)
	{
		return instances.stream().filter(child -> child.parentId == entry.id).flatMap(GXInterop::withDescendants);
	}

	private static Stream<InstanceEntry> withDescendants(InstanceEntry entry)
	{
		return Stream.concat(Stream.of(entry), descendants(entry));
	}

	private static Stream<WorkitemEntry> workitemsOf(InstanceEntry entry)
	{
		return workitems.stream().filter(workitem -> workitem.instance == entry);
	}

	private static String userName(String userId)
	{
		UserEntry user = findUser(userId);
		return user == null ? "" : user.name;
	}

	public short ProcessInstanceLoad(ProcessInstance processInstance)
	{
		return apply(findInstance(processInstance), entry -> processInstance.Load(entry.id, entry.subject, entry.created, entry.ended, entry.warningTime, entry.deadlineTime,
			entry.priority, entry.state, entry.definitionId, processDefinitions.get(entry.definitionId - 1), entry.calendarId, entry.parentId != 0, entry.parentId,
			entry.parentWorkitemId, userName(entry.ownerId), ((entry.ended == null ? new java.util.Date() : entry.ended).getTime() - entry.created.getTime()) / 1000));
	}

	public short ProcessInstanceSetProperty(ProcessInstance processInstance, String name, Object value)
	{
		return apply(findInstance(processInstance), entry ->
		{
			switch (name)
			{
				case "Subject" -> entry.subject = (String) value;
				case "WarningTime" -> entry.warningTime = (java.util.Date) value;
				case "DeadlineTime" -> entry.deadlineTime = (java.util.Date) value;
				case "Comments" -> entry.comments = (String) value;
				case "Owner" -> entry.ownerId = (String) value;
				case "Calendar" -> entry.calendarId = ((Calendar) value).getId();
			}
		});
	}

	public short ProcessInstanceSetPriority(ProcessInstance processInstance, byte priority)
	{
		return apply(findInstance(processInstance), entry -> entry.priority = priority);
	}

	public String ProcessInstanceGetComments(ProcessInstance processInstance)
	{
		return instance(processInstance).map(entry -> entry.comments).findFirst().orElse("");
	}

	// Lifecycle

	/**
	 * Moves the instance to the state when its current state is allowed: 1 for an unknown
	 * instance, 3 otherwise. A closed state sets the end, an open one clears it.
	 */
	private static short move(ProcessInstance processInstance, Predicate<String> allowed, String state)
	{
		InstanceEntry entry = findInstance(processInstance);
		if (entry == null)
			return 1;
		if (!allowed.test(entry.state))
			return 3;
		entry.state = state;
		entry.ended = state.startsWith("closed") ? new java.util.Date() : null;
		return 0;
	}

	private static WorkitemEntry createWorkitem(InstanceEntry instance, int activityId)
	{
		WorkitemEntry workitem = new WorkitemEntry();
		workitem.id = ++lastId;
		workitem.activityId = activityId;
		workitem.instance = instance;
		workitem.userId = instance.preassigned.getOrDefault(activityId, "");
		workitems.add(workitem);
		return workitem;
	}

	/**
	 * Moves the instance and, when that is done, creates a workitem for the activity.
	 */
	private static short moveTo(ProcessInstance processInstance, Predicate<String> allowed, Activity activity)
	{
		short status = move(processInstance, allowed, RUNNING);
		if (status == 0)
			createWorkitem(findInstance(processInstance), activity.getId());
		return status;
	}

	public short ProcessInstanceStart(ProcessInstance processInstance)
	{
		return move(processInstance, NOT_STARTED::equals, RUNNING);
	}

	public short ProcessInstanceStartFrom(ProcessInstance processInstance, Activity activity)
	{
		return moveTo(processInstance, NOT_STARTED::equals, activity);
	}

	public short ProcessInstanceSuspend(ProcessInstance processInstance)
	{
		return move(processInstance, RUNNING::equals, SUSPENDED);
	}

	public short ProcessInstanceResume(ProcessInstance processInstance)
	{
		return move(processInstance, SUSPENDED::equals, RUNNING);
	}

	public short ProcessInstanceAbort(ProcessInstance processInstance)
	{
		return move(processInstance, state -> state.startsWith("open"), "closed.aborted");
	}

	public short ProcessInstanceChangeState(ProcessInstance processInstance, String state)
	{
		return move(processInstance, current -> processInstance.getStates().contains(state), state);
	}

	public short ProcessInstanceReactivate(ProcessInstance processInstance, Activity activity)
	{
		return moveTo(processInstance, state -> state.startsWith("closed"), activity);
	}

	public short ProcessInstanceMigrateToActiveVersion(ProcessInstance processInstance)
	{
		return apply(findInstance(processInstance), entry -> entry.definitionId = processDefinitions.lastIndexOf(processDefinitions.get(entry.definitionId - 1)) + 1);
	}

	// Workitems

	public short ProcessInstanceCreateWorkitem(ProcessInstance processInstance, Activity activity, Workitem[] result)
	{
		InstanceEntry entry = findInstance(processInstance);
		if (entry == null)
			return 1;
		if (!entry.state.startsWith("open"))
			return 3;
		result[0] = new Workitem(processInstance, createWorkitem(entry, activity.getId()).id);
		return 0;
	}

	public short ProcessInstancePreassignWorkitem(ProcessInstance processInstance, Activity activity, User user)
	{
		return apply(findInstance(processInstance), entry -> entry.preassigned.put(activity.getId(), user.getId()));
	}

	/**
	 * Gives each workitem the user now preassigned to its activity.
	 */
	public short ProcessInstanceRebuildWorklist(ProcessInstance processInstance)
	{
		return apply(findInstance(processInstance), entry -> workitemsOf(entry).forEach(workitem -> workitem.userId = entry.preassigned.getOrDefault(workitem.activityId, "")));
	}

	public short ProcessInstanceGetWorkitemByActivity(ProcessInstance processInstance, Activity activity, Workitem[] result)
	{
		WorkitemEntry newest = instance(processInstance).flatMap(GXInterop::workitemsOf).filter(workitem -> workitem.activityId == activity.getId()).reduce((first, second) -> second).orElse(null);
		return apply(newest, workitem -> result[0] = new Workitem(processInstance, workitem.id));
	}

	private static WorkitemCollection toWorkitems(ProcessInstance processInstance, Stream<InstanceEntry> entries)
	{
		return collect(new WorkitemCollection(), entries.flatMap(GXInterop::workitemsOf).map(workitem -> new Workitem(processInstance, workitem.id)));
	}

	public WorkitemCollection ProcessInstanceGetWorkitems(ProcessInstance processInstance)
	{
		return toWorkitems(processInstance, instance(processInstance));
	}

	public WorkitemCollection ProcessInstanceGetActiveWorkitems(ProcessInstance processInstance)
	{
		return toWorkitems(processInstance, instance(processInstance).filter(entry -> entry.state.startsWith("open")));
	}

	public WorkitemCollection ProcessInstanceGetRecursiveWorkitems(ProcessInstance processInstance)
	{
		return toWorkitems(processInstance, instance(processInstance).flatMap(GXInterop::withDescendants));
	}

	public NodeInstanceCollection ProcessInstanceGetNodeInstances(ProcessInstance processInstance)
	{
		Stream<WorkitemEntry> kept = instance(processInstance).flatMap(GXInterop::workitemsOf);
		return collect(new NodeInstanceCollection(), kept.map(workitem -> new NodeInstance(processInstance, new Activity(processInstance, workitem.activityId))));
	}

	public UserCollection ProcessInstanceGetParticipants(ProcessInstance processInstance)
	{
		Stream<String> userIds = instance(processInstance).flatMap(GXInterop::workitemsOf).map(workitem -> workitem.userId).distinct();
		return collect(new UserCollection(), userIds.map(GXInterop::findUser).filter(java.util.Objects::nonNull).map(GXInterop::toUser));
	}

	public ProcessInstanceCollection ProcessInstanceGetChildren(ProcessInstance processInstance)
	{
		Stream<InstanceEntry> children = instances.stream().filter(entry -> entry.parentId == processInstance.getId());
		return collect(new ProcessInstanceCollection(), children.map(entry -> new ProcessInstance(processInstance, entry.id, entry.subject)));
	}

	public ProcessInstanceCollection ProcessInstanceGetRecursiveChildren(ProcessInstance processInstance)
	{
		Stream<InstanceEntry> children = instance(processInstance).flatMap(GXInterop::descendants);
		return collect(new ProcessInstanceCollection(), children.map(entry -> new ProcessInstance(processInstance, entry.id, entry.subject)));
	}

	/**
	 * 0 for a workitem of an open instance, 3 for one of a closed instance, 1 for an unknown one.
	 */
	public short ContextCheckRights(Workitem workitem)
	{
		WorkitemEntry entry = find(workitems, candidate -> candidate.id == workitem.getId());
		return (short)(entry == null ? 1 : entry.instance.state.startsWith("open") ? 0 : 3);
	}

	// Units, attributes, application data, documents and signals of an instance

	/**
	 * Applies the change to the instance and, with cascade, to every descendant.
	 */
	private static short change(ProcessInstance processInstance, boolean cascade, java.util.function.Consumer<InstanceEntry> action)
	{
		return apply(findInstance(processInstance), entry -> (cascade ? withDescendants(entry) : Stream.of(entry)).forEach(action));
	}

	public short ProcessInstanceAddOrganizationalUnit(ProcessInstance processInstance, OrganizationalUnit organizationalUnit, boolean cascade)
	{
		java.util.List<String> unit = java.util.List.of(organizationalUnit.getOrganizationalUnitDefinitionName(), organizationalUnit.getName());
		return change(processInstance, cascade, entry ->
		{
			if (!entry.units.contains(unit))
				entry.units.add(unit);
		});
	}

	public short ProcessInstanceRemoveOrganizationalUnit(ProcessInstance processInstance, OrganizationalUnit organizationalUnit, boolean cascade)
	{
		java.util.List<String> unit = java.util.List.of(organizationalUnit.getOrganizationalUnitDefinitionName(), organizationalUnit.getName());
		return change(processInstance, cascade, entry -> entry.units.remove(unit));
	}

	public OrganizationalUnitCollection ProcessInstanceGetOrganizationalUnits(ProcessInstance processInstance)
	{
		Stream<java.util.List<String>> kept = instance(processInstance).flatMap(entry -> entry.units.stream());
		return collect(new OrganizationalUnitCollection(), kept.map(unit -> new OrganizationalUnit(processInstance, unit.get(0), unit.get(1))));
	}

	/**
	 * An attribute's name replaces its old value.
	 */
	public short ProcessInstanceAddAttribute(ProcessInstance processInstance, Attribute attribute)
	{
		return apply(findInstance(processInstance), entry -> entry.attributes.put(attribute.getName(), attribute.getValue()));
	}

	public short ProcessInstanceRemoveAttribute(ProcessInstance processInstance, Attribute attribute)
	{
		InstanceEntry entry = findInstance(processInstance);
		return (short)(entry != null && entry.attributes.remove(attribute.getName()) != null ? 0 : 1);
	}

	public short ProcessInstanceGetAttributeByName(ProcessInstance processInstance, String name, Attribute attribute)
	{
		String value = instance(processInstance).flatMap(entry -> Stream.ofNullable(entry.attributes.get(name))).findFirst().orElse(null);
		return apply(value, found ->
		{
			attribute.setName(name);
			attribute.setValue(found);
		});
	}

	public AttributeCollection ProcessInstanceGetExtendedAttributes(ProcessInstance processInstance)
	{
		AttributeCollection result = new AttributeCollection();
		instance(processInstance).forEach(entry -> entry.attributes.forEach((name, value) ->
		{
			Attribute attribute = new Attribute();
			attribute.setName(name);
			attribute.setValue(value);
			result.add(attribute);
		}));
		return result;
	}

	public ApplicationDataCollection ProcessInstanceGetApplicationData(ProcessInstance processInstance)
	{
		Stream<java.util.Map.Entry<String, String>> kept = instance(processInstance).flatMap(entry -> entry.applicationData.entrySet().stream());
		return collect(new ApplicationDataCollection(), kept.map(data -> new ApplicationData(processInstance, data.getKey(), data.getValue())));
	}

	public short ProcessInstanceGetApplicationDataByName(ProcessInstance processInstance, String name, ApplicationData[] result)
	{
		String value = instance(processInstance).flatMap(entry -> Stream.ofNullable(entry.applicationData.get(name))).findFirst().orElse(null);
		return apply(value, found -> result[0] = new ApplicationData(processInstance, name, found));
	}

	public DocumentInstanceCollection ProcessInstanceGetDocumentInstances(ProcessInstance processInstance)
	{
		Stream<String> names = instance(processInstance).flatMap(entry -> entry.documents.stream());
		return collect(new DocumentInstanceCollection(), names.map(name -> new DocumentInstance(processInstance, name)));
	}

	/**
	 * Records a business event instance with the signal's name.
	 */
	public short ProcessInstanceThrowSignal(ProcessInstance processInstance, String signalName)
	{
		return apply(findInstance(processInstance), entry -> entry.signals.add(signalName));
	}

	public BusinessEventInstanceCollection ProcessInstanceGetBusinessEventInstances(ProcessInstance processInstance)
	{
		Stream<String> names = instance(processInstance).flatMap(entry -> entry.signals.stream());
		return collect(new BusinessEventInstanceCollection(), names.map(name -> new BusinessEventInstance(processInstance, name)));
	}
}
