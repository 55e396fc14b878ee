/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): selects relationships of
 * one type whose source and target match their resource filters.
 */
package com.ibm.sysmgmt.resource.collection;

public class RelationshipFilter {

	private final String relationshipType;
	private ResourceFilter sourceResourceFilter;
	private ResourceFilter targetResourceFilter;

	public RelationshipFilter(String relationshipType) {
		this.relationshipType = relationshipType;
	}

	public void setSourceResourceFilter(ResourceFilter filter) {
		sourceResourceFilter = filter;
	}

	public void setTargetResourceFilter(ResourceFilter filter) {
		targetResourceFilter = filter;
	}

	public String getRelationshipType() {
		return relationshipType;
	}

	public ResourceFilter getSourceResourceFilter() {
		return sourceResourceFilter;
	}

	public ResourceFilter getTargetResourceFilter() {
		return targetResourceFilter;
	}
}
