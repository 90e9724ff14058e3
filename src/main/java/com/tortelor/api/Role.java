/*
 * Wraps one remotely held role, identified by an int id. Name and GUID are fetched on demand and
 * cached, while the parent, users and children are fetched on every call. Load(int), LoadByName
 * and LoadByGUID set a new id and clear the cached name and GUID, so both are fetched again for
 * the new role.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

import java.util.ArrayList;

/**
 * Represents a role.
 */
public class Role extends LazyLoading
{
   private int _id;
   private String _name = "";
   private String _guid = "";
   private int _parentId;
   private Role _parent;
   private UserCollection _users;
   private RoleCollection _children;

   public Role()
   {
   }
         
   public Role(ModelContext context, int remoteHandleRef)
   {
      super(context, remoteHandleRef);
   }

   Role(GXBase context)
   {
      super(context);
   }
   
   Role(GXBase context, int id)
   {
      super(context);
      _id = id;
   }
   
   public int getId()
   {
      return _id;
   }

   public String getName()
   {
      // An empty name marks it as not fetched, so the remote call repeats until a non-empty value
      // is stored.
      if (_name == "")
         _name = gxinterop.RoleGetName(this);
      return _name;
   }

   public String getGUID()
   {
      if (_guid == "")
         _guid = gxinterop.RoleGetGUID(this);
      return _guid;
   }

   public boolean gethasParent()
   {
      return gxinterop.RoleHasParent(this);
   }

   public boolean gethasChildren()
   {
      return gxinterop.RoleHasChildren(this);
   }
   
   public Role getParent()
   {
      // A new Role is built from the remote parent id on every call; nothing is cached between
      // calls.
      _parentId = gxinterop.RoleGetParent(this);
      _parent = new Role(this, _parentId);      
      return _parent;
   }

   public ArrayList getUsers()
   {
      _users = gxinterop.RoleGetUsers(this);
      return _users.toList(); 
   }
   
   public ArrayList getChildren()
   {
      _children = gxinterop.RoleGetChildren(this);
      return _children.toList();
   }

   @Override
   boolean Load()
   {
      // Always returns false without a remote call; data arrives through the other Load overloads
      // and the on-demand name and GUID fetches.
      return false;
   }
   
   void Load(int id, String name)
   {
      _id = id;
      // name must be non-null because it is trimmed.
      _name = name.trim();
      super.Load();
   }

   /**
    * Only sets the id, clears the cached name and GUID and invalidates; no remote call happens here.
    */
   public void Load(int id)
   {
      _id = id;
      _name = "";
      _guid = "";
      Invalidate();
   }
   
   public void LoadByName(String name)
   {
      Role[] roles = new Role[1];
      // The lookup fills roles[0]; if it is left null, getId throws NullPointerException. Only the
      // id is copied, and the name and GUID are cleared so they are fetched later.
      short status = gxinterop.OMGetRoleByName("", name, roles);
      _error = new Error(this, status);
      _id = roles[0].getId();
      _name = "";
      _guid = "";
      Invalidate();
   }
   
   public void LoadByGUID(String guid)
   {
      Role[] roles = new Role[1];
      // Same steps as LoadByName, but the role is looked up by its GUID.
      short status = gxinterop.OMGetRoleByGUID("", guid, roles);
      _error = new Error(this, status);
      _id = roles[0].getId();
      _name = "";
      _guid = "";
      Invalidate();
   }
   
   public void AddChild(Role role)
   {
      short status = gxinterop.RoleAddChild(this, role);
      _error = new Error(this, status);
   }
   
   public void RemoveChild(Role role)
   {
      short status = gxinterop.RoleRemoveChild(this, role);
      _error = new Error(this, status);
   }

   public void AddUser(User user)
   {
      short status = gxinterop.RoleAddUser(this, user);
      _error = new Error(this, status);
   }
   
   public void RemoveUser(User user)
   {
      short status = gxinterop.RoleRemoveUser(this, user);
      _error = new Error(this, status);
   }
}
