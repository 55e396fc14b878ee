/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): one named property of a
 * resource.
 */
package com.ibm.sysmgmt.resource.collection;

public class Property {

	private final Object value;

	public Property(Object value) {
		this.value = value;
	}

	/** The value as text; an array value gives its entries separated by commas. */
	public String getValue() {
		if (value instanceof Object[]) {
			StringBuilder text = new StringBuilder();
			for (Object entry : (Object[]) value) {
				text.append(text.length() == 0 ? "" : ",").append(entry);
			}
			return text.toString();
		}
		return value == null ? null : value.toString();
	}

	public Object getValueObject() {
		return value;
	}

	public String getDisplayValue() {
		return getValue();
	}

	public String toString() {
		return getValue();
	}
}
