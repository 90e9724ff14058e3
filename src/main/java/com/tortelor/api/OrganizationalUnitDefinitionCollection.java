/*
 * Collection of OrganizationalUnitDefinition items; it adds no members of its own.
 */
package com.tortelor.api;

public class OrganizationalUnitDefinitionCollection extends Collection
{

}
