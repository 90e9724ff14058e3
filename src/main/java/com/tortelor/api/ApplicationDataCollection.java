/*
 * Collection of ApplicationData items; it adds no members of its own.
 */
package com.tortelor.api;

public class ApplicationDataCollection extends Collection
{

}
