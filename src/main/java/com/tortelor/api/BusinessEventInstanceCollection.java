/*
 * Collection of BusinessEventInstance items; it adds no members of its own.
 */
package com.tortelor.api;

public class BusinessEventInstanceCollection extends Collection
{

}
