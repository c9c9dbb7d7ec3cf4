/*
 * Holds the optional parts of a search as plain mutable fields: sort order, a filter with its
 * placeholder values, grouping and a row limit. Each subclass supplies only an integer type code
 * through getType.
 */
package com.briretec.cloud.core.api.search.query;

public abstract class SearchQuery
{
	private String sortBy = null;
	private String filter = null;
	/**
	 * Values for the "?" placeholders of the filter, in order.
	 */
	private String[] filterArgs = null;
	private String groupBy = null;
	/**
	 * Starts at -1, and the string fields start null, until a setter is called.
	 */
	private int limit = -1;
	
	public String getSortBy()
	{
		return sortBy;
	}
	
	/**
	 * Set the sort order
	 * 
	 * @param sortBy
	 *            Sort by argument
	 */
	public void setSortBy(String sortBy)
	{
		this.sortBy = sortBy;
	}
	
	public String getFilter()
	{
		return filter;
	}
	
	public void setFilter(String filter)
	{
		this.filter = filter;
	}
	
	public String[] getFilterArgs()
	{
		return filterArgs;
	}
	
	/**
	 * Called with no arguments, the varargs parameter yields an empty array, not null; the array
	 * passed in is kept by reference, not copied.
	 */
	public void setFilterArgs(String... filterArgs)
	{
		this.filterArgs = filterArgs;
	}
	
	public int getLimit()
	{
		return limit;
	}
	
	public void setLimit(int limit)
	{
		this.limit = limit;
	}
	
	public String getGroupBy()
	{
		return groupBy;
	}
	
	public void setGroupBy(String groupBy)
	{
		this.groupBy = groupBy;
	}
	
	abstract public int getType();
}
