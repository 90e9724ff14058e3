/*
 * Wraps each organizational unit definition in a list as a restriction definition, keeping the
 * list order.
 */
package com.tortelor.api;

import java.util.ArrayList;

/**
 * Represents a collection of restriction definitions.
 */
public class RestrictionDefinitionCollection extends Collection
{
   RestrictionDefinitionCollection(ArrayList definitions)
   {
      for (int i = 0; i < definitions.size(); i++)
      {
         // Each element must be an OrganizationalUnitDefinition, or the cast throws
         // ClassCastException.
         OrganizationalUnitDefinition definition = (OrganizationalUnitDefinition) definitions.get(i);
         this.add(new RestrictionDefinition(definition));
      }
   }
}
