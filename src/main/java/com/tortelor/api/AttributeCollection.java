/*
 * Collection of Attribute items; it adds no members of its own.
 */
package com.tortelor.api;

public class AttributeCollection extends Collection
{

}
