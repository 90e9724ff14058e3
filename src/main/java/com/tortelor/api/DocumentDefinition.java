/*
 * Lazily loaded document definition with no data beyond the LazyLoading state.
 */
package com.tortelor.api;

import com.genexus.ModelContext;

public class DocumentDefinition extends LazyLoading
{
	public DocumentDefinition()
	{

	}

	public DocumentDefinition(ModelContext context, int remoteHandle)
	{
		super(context, remoteHandle);
	}
}
