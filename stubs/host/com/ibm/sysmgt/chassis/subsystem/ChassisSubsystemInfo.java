/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): one subsystem of a chassis, such as a
 * disk storage module bay.
 */
package com.ibm.sysmgt.chassis.subsystem;

public class ChassisSubsystemInfo {

	private final int type;
	private final int locationID;

	public ChassisSubsystemInfo(int type, int locationID) {
		this.type = type;
		this.locationID = locationID;
	}

	public int getType() {
		return type;
	}

	public int getLocationID() {
		return locationID;
	}

	public String getSubsystemInfoString() {
		return "type=" + type + " location=" + locationID;
	}
}
