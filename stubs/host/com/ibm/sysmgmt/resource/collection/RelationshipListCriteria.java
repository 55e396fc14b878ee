/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): what a relationship query
 * asks for; a relationship that matches any of its filters is returned.
 */
package com.ibm.sysmgmt.resource.collection;

public class RelationshipListCriteria {

	private RelationshipFilter[] relationshipFilters = new RelationshipFilter[0];

	public void setRelationshipFilters(RelationshipFilter[] filters) {
		relationshipFilters = filters;
	}

	public RelationshipFilter[] getRelationshipFilters() {
		return relationshipFilters;
	}
}
