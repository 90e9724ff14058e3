/*
 * Holds a name and value pair used as a restriction. It is built either directly or from an
 * organizational unit, whose definition name becomes the name and whose own name becomes the
 * value, and ToOrganizationalUnit maps the pair back.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

/**
 * Represents a restriction.
 */
public class Restriction extends LazyLoading
{
   private String _name = "";
   private String _value = "";

   public Restriction()
   {
   }
         
   public Restriction(ModelContext context, int remoteHandleRef)
   {
      super(context, remoteHandleRef);
   }
   
   /** 
    * @param context
    * @param name
    * @param value
    */
   Restriction(GXBase context, String name, String value)
   {
      super(context);
      _name = name;
      _value = value;
   }

   /** 
    * Creates a restriction from an organizational unit.
    * @param ou
    */
   Restriction(OrganizationalUnit ou)
   {
      // The unit serves as the context, and both values are read from it right away.
      super(ou);
      _name = ou.getOrganizationalUnitDefinitionName();
      _value = ou.getName();
   }

   public String getName()
   {
      return _name;
   }   
   /**
    * Changes only the local field; neither setter sends anything remotely.
    */
   public void setName(String name)
   {
      _name = name;
   }

   public String getValue()
   {
      return _value;
   }
   public void setValue(String value)
   {
      _value = value;
   }

   void Load(String name, String value)
   {
      _name = name;
      _value = value;
      super.Load();
   }

   OrganizationalUnit ToOrganizationalUnit()
   {
      return new OrganizationalUnit(this, _name, _value);
   }
}
