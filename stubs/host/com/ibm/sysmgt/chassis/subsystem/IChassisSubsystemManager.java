/*
 * Stand-in for the update-manager host's API (the host is not rebuilt).
 */
package com.ibm.sysmgt.chassis.subsystem;

public interface IChassisSubsystemManager {

	/** The subsystems of one type in the chassis with that object id, or null when there are none. */
	ChassisSubsystemInfo[] getSubsystemInfoByType(long chassisId, int type);
}
