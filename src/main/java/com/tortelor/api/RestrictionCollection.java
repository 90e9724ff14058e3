package com.tortelor.api;

import java.util.ArrayList;

/**
 * Represents a collection of restrictions.
 */
public class RestrictionCollection extends com.tortelor.api.Collection
{
   /**
    * Every element must be an OrganizationalUnit, or the cast throws ClassCastException. Order is
    * preserved.
    */
   void Load(ArrayList organizationalUnits)
   {
      for (int i = 0; i < organizationalUnits.size(); i++)
      {
         OrganizationalUnit ou = (OrganizationalUnit) organizationalUnits.get(i);
         // Every organizational unit is wrapped as a restriction.
         this.add(new Restriction(ou));
      }
   }
}
