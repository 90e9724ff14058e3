/*
 * Collection of User items; it adds no members of its own.
 */
package com.tortelor.api;

public class UserCollection extends Collection
{

}
