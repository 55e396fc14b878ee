/*
 * Stand-in for the update-manager host's API (the host is not rebuilt): holds the subsystems a caller
 * registered for each chassis.
 */
package com.ibm.sysmgt.chassis.subsystem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChassisSubsystemManager implements IChassisSubsystemManager {

	private static final ChassisSubsystemManager instance = new ChassisSubsystemManager();

	private final Map<Long, List<ChassisSubsystemInfo>> subsystems = new HashMap<Long, List<ChassisSubsystemInfo>>();

	public static ChassisSubsystemManager getInstance() {
		return instance;
	}

	public synchronized void register(long chassisId, ChassisSubsystemInfo info) {
		subsystems.computeIfAbsent(Long.valueOf(chassisId), id -> new ArrayList<ChassisSubsystemInfo>()).add(info);
	}

	public synchronized ChassisSubsystemInfo[] getSubsystemInfoByType(long chassisId, int type) {
		List<ChassisSubsystemInfo> found = new ArrayList<ChassisSubsystemInfo>();
		for (ChassisSubsystemInfo info : subsystems.getOrDefault(Long.valueOf(chassisId), found)) {
			if (info.getType() == type) {
				found.add(info);
			}
		}
		return found.isEmpty() ? null : found.toArray(new ChassisSubsystemInfo[0]);
	}
}
