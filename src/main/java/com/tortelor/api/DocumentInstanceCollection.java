/*
 * Collection of DocumentInstance items; it adds no members of its own.
 */
package com.tortelor.api;

public class DocumentInstanceCollection extends Collection
{

}
