/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): one resource of the
 * resource service, with its type, its internal id (also its "Id" property) and its properties.
 */
package com.ibm.sysmgmt.resource.collection;

import java.util.LinkedHashMap;
import java.util.Map;

public class ResourceInstance {

	private final String type;
	private final long internalId;
	private final Map<String, Property> properties = new LinkedHashMap<String, Property>();

	public ResourceInstance(String type, long internalId) {
		this.type = type;
		this.internalId = internalId;
		setProperty("Id", String.valueOf(internalId));
	}

	public void setProperty(String name, Object value) {
		properties.put(name, new Property(value));
	}

	public Property getProperty(String name) {
		return properties.get(name);
	}

	public String getResourceId() {
		return String.valueOf(internalId);
	}

	public String getResourceType() {
		return type;
	}

	/** The id a relationship's target reference gives. */
	public Long getInternalId() {
		return Long.valueOf(internalId);
	}

	public String toString() {
		return type + properties;
	}
}
