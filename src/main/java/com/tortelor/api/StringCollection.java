/*
 * Collection of String items; it adds no members of its own.
 */
package com.tortelor.api;

public class StringCollection extends Collection
{

}
