/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): what a resource query asks
 * for; its query string has the form of a filter string.
 */
package com.ibm.sysmgmt.resource.collection;

public class ResourceListCriteria extends ResourceFilter {

	public ResourceListCriteria(String resourceType) {
		super(resourceType);
	}

	public void setQueryString(String queryString) {
		setFilterString(queryString);
	}
}
