/*
 * Wraps one process instance held by a remote engine and reached through gxinterop calls. Scalar
 * getters call the inherited LoadIfNeeded first, and the package-private Load overload fills those
 * fields in one pass. Related objects such as the parent, the calendar and the process definition
 * are then built on demand from the stored ids. Most collection getters fetch once and keep the
 * result, while a few lists are fetched on every call. Setters and operations push the change
 * remotely and record the status in _error, and state-changing operations then call Invalidate.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

import java.util.ArrayList;
import java.util.Date;

/**
 * Represents a process instance.
 */
public class ProcessInstance extends LazyLoading
{
   /**
    * Set by the constructors and by both Load overloads that take an id; every remote call
    * receives this object, so the id is in place before any of them.
    */
   private long _id;
   /**
    * Starts empty rather than null; getSubject treats both null and empty as not yet loaded.
    */
   private String _subject = "";
   private Date _created;
   private Date _ended;
   private Date _warningTime;
   private Date _deadlineTime;
   private byte _priority;
   private User _owner;
   private Calendar _calendar;
   /**
    * Load stores only this id; getCalendar builds _calendar from it on first use.
    */
   private short _calendarId;
   private String _comments;
   private String _state;
   private ProcessDefinition _processDefinition;
   /**
    * Zero means not yet known; getProcessDefinition loads only in that case.
    */
   private int _processDefinitionId;
   private String _processDefinitionName;
   private boolean _hasParent;
   /**
    * Load fills _parentId and _parentWorkitemId, and getParent and getParentWorkitem turn them
    * into objects lazily.
    */
   private long _parentId;
   private ProcessInstance _parent;
   private long _parentWorkitemId;
   private Workitem _parentWorkitem;
   /**
    * These collection fields are filled on first request, and nothing in this class resets them,
    * so each keeps its first result for the life of the object, even after Invalidate.
    */
   private ProcessInstanceCollection _children;
   private ProcessInstanceCollection _recursiveChildren;
   private WorkitemCollection _workitems;
   private BusinessEventInstanceCollection _events;
   private NodeInstanceCollection _nodes;
   private WorkitemCollection _recursiveWorkitems;
   private UserCollection _participants;
   private OrganizationalUnitCollection _organizationalUnits;
   /**
    * Filled by Load and stays 0 until then.
    */
   private long _duration = 0;
   private AttributeCollection _extendedAttributes;

   public ProcessInstance()
   {
   }
         
   public ProcessInstance(ModelContext context, int remoteHandleRef)
   {
      super(context, remoteHandleRef);
   }

   ProcessInstance(GXBase context)
   {
      super(context);
   }

   ProcessInstance(GXBase context, long id)
   {
      super(context);
      _id = id;
   }

   /**
    * subject must be non-null because it is trimmed; a non-empty subject lets getSubject return
    * without loading.
    */
   ProcessInstance(GXBase context, long id, String subject)
   {
      super(context);
      _id = id;
      _subject = subject.trim();
   }
   
   public long getId()
   {
      return _id;
   }

   public String getSubject()
   {
      // A subject given at construction avoids a remote load, while an empty one sends every call
      // through LoadIfNeeded.
      if (_subject == null || _subject.equals(""))
         LoadIfNeeded();
      return _subject;
   }
   
   public void setSubject(String subject)
   {
      // The local field changes first; the property call's result is not used, and _error is reset
      // to status 0, the same pattern as the other setters.
      _subject = subject;
      gxinterop.ProcessInstanceSetProperty(this, "Subject", subject);
      _error = new Error(this, (short) 0); 
   }

   public Date getCreated()
   {
      LoadIfNeeded();
      return _created;
   }

   public Date getEnded()
   {
      LoadIfNeeded();
      return _ended;
   }
   
   public long getDuration()
   {
      LoadIfNeeded();
      return _duration;
   }
   
   public ProcessDefinition getProcessDefinition()
   {
      if (_processDefinition == null)
      {
         // Loads only while the id is unknown; if it is still 0 afterwards, a definition with id 0
         // is built and cached anyway.
         if (_processDefinitionId == 0)
            LoadIfNeeded();
         _processDefinition = new ProcessDefinition(this, _processDefinitionId, _processDefinitionName);
      }
      return _processDefinition;
   }

   public int getProcessDefinitionId()
   {
      LoadIfNeeded();
      return _processDefinitionId;
   }

   public Date getWarningTime()
   {
      LoadIfNeeded();
      return _warningTime;      
   }

   public void setWarningTime(Date warningTime)
   {
      _warningTime = warningTime;
      gxinterop.ProcessInstanceSetProperty(this, "WarningTime", warningTime);
      _error = new Error(this, (short) 0); 
   }

   public Date getDeadlineTime()
   {
      LoadIfNeeded();
      return _deadlineTime;      
   }

   public void setDeadlineTime(Date deadlineTime)
   {
      _deadlineTime = deadlineTime;
      gxinterop.ProcessInstanceSetProperty(this, "DeadlineTime", deadlineTime);
      _error = new Error(this, (short) 0); 
   }

   public byte getPriority()
   {
      LoadIfNeeded();
      return _priority;
   }

   public void setPriority(byte priority)
   {
      _priority = priority;
      // Priority uses its own interop call instead of the generic property setter.
      gxinterop.ProcessInstanceSetPriority(this, priority);
      _error = new Error(this, (short) 0); 
   }

   public String getComments()
   {
      // Unlike the other getters, comments are fetched remotely on every call and overwrite any
      // value stored by setComments.
      _comments = gxinterop.ProcessInstanceGetComments(this);
      return _comments;
   }

   public void setComments(String comments)
   {
      _comments = comments;
      gxinterop.ProcessInstanceSetProperty(this, "Comments", comments);
      _error = new Error(this, (short) 0); 
   }

   public User getOwner()
   {
      LoadIfNeeded();
      return _owner;
   }
   
   public void setOwner(User owner)
   {
      _owner = owner;
      // owner must be non-null, because only its id is sent to the remote side.
      gxinterop.ProcessInstanceSetProperty(this, "Owner", _owner.getId());
      _error = new Error(this, (short) 0);
   }

   public String getState()
   {
      LoadIfNeeded();
      return _state;
   }

   public boolean gethasParent()
   {
      LoadIfNeeded();
      return _hasParent;
   }

   public ProcessInstance getParent()
   {
      LoadIfNeeded();
      // The parent is built from _parentId without checking _hasParent, so an instance without a
      // parent still returns an object carrying whatever id Load stored.
      if (_parent == null)
      {
         _parent = new ProcessInstance(this, _parentId);
      }
      return _parent;
   }
   
   public Workitem getParentWorkitem()
   {
      LoadIfNeeded();
      if (_parentWorkitem == null)
      {
         // Same pattern as getParent: built from the stored workitem id and then cached.
         _parentWorkitem = new Workitem(this, _parentWorkitemId);
      }
      return _parentWorkitem;
   }
   
   public Calendar getCalendar()
   {
      LoadIfNeeded();
      if (_calendar == null)
         _calendar = new Calendar(this, _calendarId);
      return _calendar;      
   }

   public void setCalendar(Calendar calendar)
   {
      _calendar = calendar;
      // The Calendar object itself is passed, not its id, and _calendarId is left unchanged.
      gxinterop.ProcessInstanceSetProperty(this, "Calendar", calendar);
      _error = new Error(this, (short) 0);
   }

   public boolean gethasChildren()
   {
      // Goes through getChildren, so the first call fetches and caches the child list.
      return (getChildren().size() > 0);
   }

   /**
    * Fetched once and cached in _children; later calls return the cached list.
    */
   public ArrayList getChildren()
   {
      if (_children == null)
         _children = gxinterop.ProcessInstanceGetChildren(this);
      return _children.toList();
   }

   public ArrayList getRecursiveChildren()
   {
      if (_recursiveChildren == null)
         _recursiveChildren = gxinterop.ProcessInstanceGetRecursiveChildren(this);
      return _recursiveChildren.toList();
   }
   
   public ArrayList getWorkitems()
   {
      if (_workitems == null)
         _workitems = gxinterop.ProcessInstanceGetWorkitems(this);
      return _workitems.toList();
   }
   
   public ArrayList getNodeInstances()
   {
      if (_nodes == null)
         _nodes = gxinterop.ProcessInstanceGetNodeInstances(this);
      return _nodes.toList();
   }

   public ArrayList getBusinessEventInstances()
   {
      if (_events == null)
         _events = gxinterop.ProcessInstanceGetBusinessEventInstances(this);
      return _events.toList();
   }

   public ArrayList getActiveWorkitems()
   {
      // Not cached; fetched on every call.
      return gxinterop.ProcessInstanceGetActiveWorkitems(this).toList();
   }

   public ArrayList getRecursiveWorkitems()
   {
      if (_recursiveWorkitems == null)
         _recursiveWorkitems = gxinterop.ProcessInstanceGetRecursiveWorkitems(this);
      return _recursiveWorkitems.toList();
   }

   public ArrayList getParticipants()
   {
      if (_participants == null)
         _participants = gxinterop.ProcessInstanceGetParticipants(this);
      return _participants.toList();
   }

   public ArrayList getOrganizationalUnits()
   {
      if (_organizationalUnits == null)
         _organizationalUnits = gxinterop.ProcessInstanceGetOrganizationalUnits(this);
      return _organizationalUnits.toList();
   }
   
   public ArrayList getRestrictions()
   {
      // The organizational units come from the cached list, but the restrictions that wrap them
      // are rebuilt on each call, one per unit.
      ArrayList organizationalUnits = getOrganizationalUnits();
      RestrictionCollection restrictions = new RestrictionCollection();
      restrictions.Load(organizationalUnits);
      return restrictions.toList();
   }
   
   public ArrayList getStates()
   {
      // A fixed list of nine dotted state names, built locally on every call; each name refines
      // its prefix, for example open.notRunning.suspended falls under open.notRunning and open.
      StringCollection states = new StringCollection();
      states.add("open");
      states.add("open.running");
      states.add("open.notRunning");
      states.add("open.notRunning.notStarted");
      states.add("open.notRunning.suspended");
      states.add("closed");
      states.add("closed.completed");
      states.add("closed.aborted");
      states.add("closed.terminated");
      return states.toList();
   }
   
   public ArrayList getApplicationData()
   {
      // Not cached; fetched on every call.
      return gxinterop.ProcessInstanceGetApplicationData(this).toList();
   }
   
   public ArrayList getDocumentInstances()
   {
      // Not cached; fetched on every call.
      return gxinterop.ProcessInstanceGetDocumentInstances(this).toList();
   }

   public ArrayList getExtendedAttributes()
   {
      if (_extendedAttributes == null)
         _extendedAttributes = gxinterop.ProcessInstanceGetExtendedAttributes(this);
      return _extendedAttributes.toList();
   }

   @Override
   boolean Load()
   {
      // The status of the remote load is ignored here, unlike in Load(long); super.Load supplies
      // the return value.
      gxinterop.ProcessInstanceLoad(this);
      return super.Load();
   }
   
   public void Load(long id)
   {
      // The id is stored before the remote load because the call is given this object.
      _id = id;
      short status = gxinterop.ProcessInstanceLoad(this);
      _error = new Error(this, status);
      super.Load();
   }

   void Load(long id, String subject, Date created, Date ended, Date warningTime, Date deadlineTime,
         byte priority, String state, int processDefinitionId, String processDefinitionName,
         short calendarId, boolean hasParent, long parentId, long parentWorkitemId, String ownerName, long duration)
   {
      // Fills every loaded field in one pass; subject and state must be non-null because they are
      // trimmed, while the calendar, parent and parent workitem keep only their ids.
      _id = id;
      _subject = subject.trim();
      _created = created;
      _ended = ended;
      _warningTime = warningTime;
      _deadlineTime = deadlineTime;
      _priority = priority;
      _state = state.trim();
      _processDefinitionId = processDefinitionId;
      _processDefinitionName = processDefinitionName;
      _calendarId = calendarId;
      _hasParent = hasParent;
      _parentId = parentId;
      _parentWorkitemId = parentWorkitemId;
      // A new User built from the name alone replaces any owner, including one set through
      // setOwner.
      _owner = new User(this, ownerName);
      _duration = duration;
      super.Load();
   }

   public ApplicationData GetApplicationDataByName(String name)
   {
      // The one-element array is an out parameter; data[0] stays null if the remote call does not
      // fill it, and that null is returned.
      ApplicationData[] data = new ApplicationData[1];
      short status = gxinterop.ProcessInstanceGetApplicationDataByName(this, name, data);
      _error = new Error(this, status);
      return data[0];
   }

   public void Start()
   {
      // Like every lifecycle operation below, this records the returned status in _error before
      // calling Invalidate.
      short status = gxinterop.ProcessInstanceStart(this);
      _error = new Error(this, status);
      Invalidate();
   }

   public void StartFrom(Activity activity) 
   {
      short status = gxinterop.ProcessInstanceStartFrom(this, activity);
      _error = new Error(this, status);
      Invalidate();
   }

   public void Suspend()
   {
      short status = gxinterop.ProcessInstanceSuspend(this);
      _error = new Error(this, status);
      Invalidate();
   }

   public void Resume()
   {
      short status = gxinterop.ProcessInstanceResume(this);
      _error = new Error(this, status);
      Invalidate();
   }
   
   public void Abort() 
   {
      short status = gxinterop.ProcessInstanceAbort(this);
      _error = new Error(this, status);
      Invalidate();
   }
   
   public void ChangeState(String state)
   {
      // state is passed as given; getStates lists the names this class knows.
      short status = gxinterop.ProcessInstanceChangeState(this, state);
      _error = new Error(this, status);
      Invalidate();
   }
   
   public void Reactivate(Activity activity)
   {
      short status = gxinterop.ProcessInstanceReactivate(this, activity);
      _error = new Error(this, status);
      Invalidate();
   }
   
   public void MigrateToActiveVersion()
   {
      short status = gxinterop.ProcessInstanceMigrateToActiveVersion(this);
      _error = new Error(this, status);
      Invalidate();
   }

   public Workitem CreateWorkitem(Activity activity)
   {
      Workitem[] workitem = new Workitem[1];
      // The new workitem comes back through workitem[0], which is null if not filled; Invalidate
      // runs whatever the status.
      short status = gxinterop.ProcessInstanceCreateWorkitem(this, activity, workitem);
      _error = new Error(this, status);
      Invalidate();
      return workitem[0];
   }

   public void PreassignWorkitem(Activity activity, User user)
   {
      // Unlike the lifecycle operations, this one does not call Invalidate.
      short status = gxinterop.ProcessInstancePreassignWorkitem(this, activity, user);
      _error = new Error(this, status);
   }

   public void AssignOrganizationalUnit(OrganizationalUnit ou) 
   {
      // The one-argument form always passes cascade as true.
      short status = gxinterop.ProcessInstanceAddOrganizationalUnit(this, ou, true);
      _error = new Error(this, status);
      Invalidate();
   }

   public void AssignOrganizationalUnit(OrganizationalUnit ou, boolean cascade) 
   {
      short status = gxinterop.ProcessInstanceAddOrganizationalUnit(this, ou, cascade);
      _error = new Error(this, status);
      Invalidate();
   }
   
   public void UnassignOrganizationalUnit(OrganizationalUnit ou)
   {
      // The one-argument form always passes cascade as true.
      short status = gxinterop.ProcessInstanceRemoveOrganizationalUnit(this, ou, true);
      _error = new Error(this, status);
      Invalidate();
   }

   public void UnassignOrganizationalUnit(OrganizationalUnit ou, boolean cascade)
   {
      short status = gxinterop.ProcessInstanceRemoveOrganizationalUnit(this, ou, cascade);
      _error = new Error(this, status);
      Invalidate();
   }
   
   public void AddRestriction(Restriction restriction)
   {
      // The restriction is converted back to an organizational unit; _error then holds that
      // assignment's status, and Invalidate runs a second time after the one inside
      // AssignOrganizationalUnit.
      this.AssignOrganizationalUnit(restriction.ToOrganizationalUnit());
      Invalidate();
   }
   
   public void RemoveRestriction(Restriction restriction)
   {
      this.UnassignOrganizationalUnit(restriction.ToOrganizationalUnit());
      Invalidate();
   }
   
   public void RebuildWorklist()
   {
      short status = gxinterop.ProcessInstanceRebuildWorklist(this);
      _error = new Error(this, status);
   }
   
   public Workitem GetWorkitemByActivity(Activity activity)
   {
      Workitem[] workitem = new Workitem[1];
      short status = gxinterop.ProcessInstanceGetWorkitemByActivity(this, activity, workitem);
      _error = new Error(this, status);
      return workitem[0];
   }

   public void ThrowSignal(String signalName)
   {
      // The status is captured before Invalidate, so this order does not change what _error
      // records.
      short status = gxinterop.ProcessInstanceThrowSignal(this, signalName);
      Invalidate();
      _error = new Error(this, status);
   }

   public Attribute GetAttributeByName(String name)
   {
      // A fresh Attribute is filled by the remote call and returned even when the status reports a
      // failure; only _error tells the cases apart.
      Attribute attribute = new Attribute();
      short status = gxinterop.ProcessInstanceGetAttributeByName(this, name, attribute);
      _error = new Error(this, status);
      return attribute;
   }
   
   public void AddAttribute(Attribute attribute)
   {
      // No Invalidate follows, and _extendedAttributes is never reset, so getExtendedAttributes
      // keeps returning the list from its first call.
      short status = gxinterop.ProcessInstanceAddAttribute(this, attribute);
      _error = new Error(this, status);
   }
   
   public void RemoveAttribute(Attribute attribute)
   {
      short status = gxinterop.ProcessInstanceRemoveAttribute(this, attribute);
      _error = new Error(this, status);
   }
}
