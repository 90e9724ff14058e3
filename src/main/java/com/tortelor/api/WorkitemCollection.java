/*
 * Collection of Workitem items; it adds no members of its own.
 */
package com.tortelor.api;

public class WorkitemCollection extends Collection
{

}
