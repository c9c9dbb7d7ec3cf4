/*
 * Search query whose type code is fixed at 101, unlike folder queries.
 */
package com.briretec.cloud.core.api.search.query;

public class FileSearchQuery extends SearchQuery
{
	@Override
	public int getType()
	{
		return 101;
	}
}
