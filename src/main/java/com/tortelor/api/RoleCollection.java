/*
 * Collection of Role items; it adds no members of its own.
 */
package com.tortelor.api;

public class RoleCollection extends Collection
{

}
