package com.obsatro.online.sdk.common.internal;

import java.util.Map;

public class LockDelayCalculator {

	private final Map lockDelays;
	private final RouteConditions settings;

	public LockDelayCalculator(RouteConditions settings) {
		this.settings = settings;
		this.lockDelays = AccessTable.delaysFor(settings.vehicle.vehicleType);
	}

	private double baseDelay(SegmentProfile segment) {
		if (segment.dimension == 0) {
			return 0;
		}
		double delay = 0;
		int boatHint = segment.boat.delayOverride();
		switch (segment.dimension) {
			case 11:
				double ferryDelay = boatHint != 0 ? boatHint : lockDelayForArc(segment);
				return ferryDelay;
			case 12:
				if (segment.sideSpeed != 0 && settings.vehicle.lengthMetres + 0.1 > segment.sideSpeed) {
					delay += 60;
				}
				break;
			case 13:
				delay += 15 * 60;
				return delay;
			case 16:
				if (boatHint != 0) {
					delay += boatHint;
				} else if (segment.sideSpeed != 0) {
					if (settings.vehicle.draughtMetres < segment.sideSpeed) {
						delay += 30;
					} else if (settings.vehicle.lengthMetres < segment.sideSpeed) {
						delay += 2 * 60;
					} else {
						delay += lockDelayForPosition(segment);
					}
				}
				break;
			default:
				return delay;
		}
		// Types 12 and 16 get a fixed extra delay on top.
		return delay + 30;
	}

	private double lockDelayForPosition(SegmentProfile segment) {
		double delay;
		final VehicleProfile vPar = this.settings.vehicle;
		delay = vPar.hasSurcharge ? 1 * 100 : 6 * 100;
		if (vPar.isNotMotorised()) {
			return delay / 2;
		}
		return delay;
	}

	private double lockDelayForArc(SegmentProfile segment) {
		double delay = lockDelayForArcType(segment.stepCount);
		if (this.settings.vehicle.isNotMotorised()) {
			delay /= 2;
		}
		return delay;
	}

	private double speedFactor(SegmentProfile segment) {
		double aim = 1.0 + (segment.boat.ignoresTypeFactor() ? 0.0 : lockDelayForType(segment.stepCount));

		if (segment.maxSpeed != 0) {
			double vLolRel = segment.maxSpeed - this.settings.vehicle.heightMetres;
			if (vLolRel < 0.1) {
				aim *= 1.3;
			} else if (vLolRel < 0.2) {
				aim *= 1.2;
			} else if (vLolRel < 0.3) {
				aim *= 1.15;
			} else if (vLolRel < 0.4) {
				aim *= 1.1;
			} else if (vLolRel < 0.5) {
				aim *= 1.05;
			}
		}
		return aim;
	}

	private double distanceDelay(SegmentProfile segment, double speed, boolean withoutLength) {
		double speedLimit = speed + (withoutLength ? 0.0 : segment.length);
		if (!this.settings.ignoreSpeedLimit) {
			speedLimit = Math.min(speedLimit, segment.planingSpeed);
		}
		return speedFactor(segment) * segment.distance / speedLimit;
	}

	/**
	 * Picks the lock delay for the given arc type, depending on whether the
	 * vehicle has a surcharge.
	 * 
	 * @param stepCount the arc type
	 * @return the delay
	 * @throws IllegalArgumentException if the arc type has no lock delay
	 */
	public int lockDelayForArcType(int stepCount) {
		switch (stepCount) {
			case 4:
			case 5:
				return this.settings.vehicle.hasSurcharge ? 20 * 60 : 30 * 60;
			case 7:
			case 8:
				return this.settings.vehicle.hasSurcharge ? 8 * 100 : 12 * 100;
			case 9:
			case 10:
				return 12 * 100;
		}
		throw new IllegalArgumentException("No lock delay for arc type " + stepCount);
	}

	/**
	 * Picks the value for a given arc type from the lookup table.
	 * 
	 * The value will be zero if the table has no entry for the given stepCount.
	 * 
	 * @param stepCount the arc type
	 * @return the table value
	 */
	public double lockDelayForType(int stepCount) {
		Double d = (Double) this.lockDelays.get(stepCount);
		return d == null ? 0 : d;
	}

	public double distanceTime(SegmentProfile segment, double speed, boolean withoutLength) {
		return distanceDelay(segment, speed, withoutLength);
	}

	public double totalTime(SegmentProfile segment, double speed, boolean withoutLength) {
		return baseDelay(segment) + distanceDelay(segment, speed, withoutLength);
	}

	public double scaledTime(SegmentProfile segment, double speed, double timeFactor) {
		return timeFactor * distanceTime(segment, speed, false) + baseDelay(segment);
	}

	public double estimatedTime(SegmentProfile segment, double speed) {
		return scaledTime(segment, speed, 1.0);
	}
}
