/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): selects resources of one
 * type, and of those the ones whose property matches a filter string "Name=value".
 */
package com.ibm.sysmgmt.resource.collection;

public class ResourceFilter {

	private final String resourceType;
	private String filterString;

	public ResourceFilter(String resourceType) {
		this.resourceType = resourceType;
	}

	public void setFilterString(String filterString) {
		this.filterString = filterString;
	}

	public String getResourceType() {
		return resourceType;
	}

	public String getFilterString() {
		return filterString;
	}
}
