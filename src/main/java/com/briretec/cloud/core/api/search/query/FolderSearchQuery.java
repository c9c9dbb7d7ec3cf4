/*
 * Search query whose type code is fixed at 102, separating folder searches from file searches.
 */
package com.briretec.cloud.core.api.search.query;

public class FolderSearchQuery extends SearchQuery
{
	@Override
	public int getType()
	{
		return 102;
	}
}
