/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): a managed system, update or
 * completion action backed by a resource of the host's resource service.
 */
package com.ibm.usmi.services.manageablecomponent;

import com.ibm.sysmgmt.resource.collection.Property;
import com.ibm.sysmgmt.resource.collection.ResourceInstance;
import com.ibm.usmi.services.updates.common.IManageableUpdate;

import java.util.Locale;

public class ManageableResource implements IManageableComponent, IManageableUpdate {

	private final ResourceInstance resource;

	public ManageableResource(ResourceInstance resource) {
		this.resource = resource;
	}

	public Property getProperty(String name, Locale locale) {
		return resource.getProperty(name);
	}

	public long getObjectID() {
		return resource.getInternalId().longValue();
	}

	public String getResourceType() {
		return resource.getResourceType();
	}

	public String getGUID() {
		Property guid = resource.getProperty("GUID");
		return guid == null ? null : guid.getValue();
	}

	public String getUpdateId() {
		return resource.getProperty("Name").getValue();
	}

	public String toString() {
		return resource.toString();
	}
}
