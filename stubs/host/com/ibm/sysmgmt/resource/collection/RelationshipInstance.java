/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): a typed relationship from
 * one resource to another.
 */
package com.ibm.sysmgmt.resource.collection;

public class RelationshipInstance {

	private final ResourceInstance source;
	private final String type;
	private final ResourceInstance target;

	public RelationshipInstance(ResourceInstance source, String type, ResourceInstance target) {
		this.source = source;
		this.type = type;
		this.target = target;
	}

	public ResourceInstance getSourceReference() {
		return source;
	}

	public String getType() {
		return type;
	}

	public ResourceInstance getTargetReference() {
		return target;
	}
}
