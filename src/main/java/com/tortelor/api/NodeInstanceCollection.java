/*
 * Collection of NodeInstance items; it adds no members of its own.
 */
package com.tortelor.api;

public class NodeInstanceCollection extends Collection
{

}
