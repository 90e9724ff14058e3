/*
 * Collection of ProcessInstance items; it adds no members of its own.
 */
package com.tortelor.api;

public class ProcessInstanceCollection extends Collection
{

}
