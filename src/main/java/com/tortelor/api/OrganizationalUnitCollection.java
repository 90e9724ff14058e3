/*
 * Collection of OrganizationalUnit items; it adds no members of its own.
 */
package com.tortelor.api;

public class OrganizationalUnitCollection extends Collection
{

}
