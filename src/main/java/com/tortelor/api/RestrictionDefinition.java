/*
 * Describes a restriction kind as a name with a description, a type byte and a list of values,
 * built from an organizational unit definition and convertible back to one. Description and type
 * are loaded lazily, and values are fetched on every call. The class keeps its own error field,
 * which AddValue and RemoveValue write and its getError override returns.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

import java.util.ArrayList;

/**
 * Represents a restriction definition.
 */
public class RestrictionDefinition extends LazyLoading
{
   /**
    * Starts at status 0 before any value is added or removed.
    */
   private Error _error = new Error(this, (short) 0);
   private String _name;
   private String _description;
   private byte _type;
   private StringCollection _values;

   public RestrictionDefinition()
   {
   }
         
   public RestrictionDefinition(ModelContext context, int remoteHandleRef)
   {
      super(context, remoteHandleRef);
   }
   
   /** 
    * @param context
    * @param name
    */
   RestrictionDefinition(GXBase context, String name)
   {
      super(context);
      _name = name;
   }

   /** 
    * Creates a restriction definition from an organizational unit definition.
    * @param definition
    */
   RestrictionDefinition(OrganizationalUnitDefinition definition)
   {
      super(definition);
      _name = definition.getName();
   }

   public String getName()
   {
      return _name;
   }   

   public String getDescription()
   {
      LoadIfNeeded();
      return _description;
   }

   public byte getType()
   {
      LoadIfNeeded();
      return _type;
   }

   public ArrayList getValues()
   {
      // Fetched anew on every call rather than cached.
      _values = gxinterop.RestrictionDefinitionGetValues(this);
      return _values.toList();
   }

   @Override
   boolean Load()
   {
      gxinterop.RestrictionDefinitionLoad(this);
      return super.Load();
   }
   
   void Load(String name, String description, short type)
   {
      _name = name;
      _description = description;
      // The type is narrowed from short to byte, so values outside -128..127 wrap; for example 200
      // becomes -56.
      _type = (byte) type;
      super.Load();
   }

   OrganizationalUnitDefinition ToOrganizationalUnitDefinition()
   {
      return new OrganizationalUnitDefinition(this, _name);
   }
   
   public void AddValue(String value)
   {
      short status = gxinterop.RestrictionDefinitionAddValue(this, value);
      _error = new Error(this, status);
   }
   
   public void RemoveValue(String value)
   {
      short status = gxinterop.RestrictionDefinitionRemoveValue(this, value);
      _error = new Error(this, status);
   }
   
   @Override
   public Error getError()
   {
      return _error;
   }
}
