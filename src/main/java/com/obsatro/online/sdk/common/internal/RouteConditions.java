/*
 * Derives route-planning settings from a ConditionSet. The constructor copies the given
 * conditions, then reads each condition type it knows into a field and uses a default when that
 * type is absent. The with methods leave the current instance as it is: they copy its set, add one
 * condition and construct a new RouteConditions, so every derived field is computed again. Boolean
 * conditions count only when present and matching, int conditions read 0 when absent, and equals
 * compares the underlying conditions type by type instead of the derived fields.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public class RouteConditions extends BaseEntity {
  /**
   * Assigned on every constructor path: from a RouteTypeCondition, otherwise ROUNDTRIP or
   * RECREATIONAL, otherwise FASTEST.
   */
  public final RouteType routeType;

  public final VehicleProfile vehicle;

  /**
   * null both when no DefaultReBase condition exists and when its value is 0, because
   * getIntCondition returns 0 for an absent type as well.
   */
  public final Integer roundTripValue;

  /**
   * 0 when there is no PlanTimeCondition. In that case departureTime takes the clock at
   * construction, and hasMaxSpeed returns false.
   */
  private final int timeSeconds;

  public final boolean allowsChallenging;

  public final boolean ignoreOneWay;

  public final boolean ignoreNoSportsAccess;

  public final boolean ignoreOnlySportsAccess;

  public final boolean ignoresBridges;

  public final boolean ignoreObstructions;

  public final boolean ignoreSpeedLimit;

  public final boolean ignoresTraffic;

  public final boolean ignoreNoEngineAccess;

  /**
   * Set by an enabled IgnoreBlocksCondition: the planner passes arcs whose flags open neither
   * direction.
   */
  public final boolean ignoreBlocks;

  /**
   * Inverse of IgnoreHeightCondition, so it is true when that condition is absent or does not
   * match.
   */
  public final boolean respectsHeight;

  /**
   * 0 when no StopCountCondition is present.
   */
  public final int stopCount;

  public List segments;

  public final String dateText;

  public final String timeText;

  public final int departureTime;

  /**
   * These three lists come from RoadFilterCondition, AvoidPermitsCondition and
   * AvoidLicensesCondition respectively, or are empty BaseLists when the condition is absent;
   * hasRoadFilter, hasVehicleFilter and hasPoiFilter read them.
   */
  public final BaseList roadFilters;

  public final BaseList vehicleFilters;

  public final BaseList poiFilters;

  public final double cruiseSpeed;

  /**
   * avoidedSegments is the LicenseConditions' own list and avoidedRoutes is the PermitCondition's
   * own list. containsPoiFilter and containsVehicleFilter read these two, not the filter lists
   * above.
   */
  public final List avoidedSegments;

  public final List avoidedRoutes;

  public final boolean usesOperatingTimes;

  public final int bridgeLevel;

  public final int bigCanal;

  public final int openWater;

  public final int lockLevel;

  public final int qualityLevel;

  public final int strongCurrent;

  public final int weightLevel;

  public final List sectionFilters;

  public final List routeSections;

  public final List avoidedAreas;

  public final List waypoints;

  public final Polyline4 routePolyline;

  public final Double fuelLimit;

  public final Double recordDistance;

  /**
   * The instance's own set. The source is copied into it, so the FASTEST default added below never
   * alters the caller's set.
   */
  public final ConditionSet conditions;

  /**
   * Built from nothing but a VehicleCondition for VehicleProfile.EMPTY, so its route type falls
   * back to FASTEST.
   */
  public static final RouteConditions DEFAULT = new RouteConditions(VehicleProfile.EMPTY);

  public RouteConditions(VehicleProfile vehicle) {
    this(new ConditionSet().withCondition(new VehicleCondition(vehicle)));
  }

  public RouteConditions(ConditionSet source) {
    conditions = new ConditionSet();
    avoidedAreas = new ArrayList<>();
    waypoints = new ArrayList<>();

    // A null source leaves the set empty, which gives every default: route type FASTEST and a new
    // CRUISER vehicle profile.
    if (source != null) {
      conditions.addAll(source);
    }

    // Counts the route-type, round-trip and recreational conditions, where the recreational one
    // counts only when it matches. More than one is only logged; the chain below then picks
    // RouteTypeCondition first, then DefaultReBase, then LegacyBase.
    if ((hasCondition(RouteTypeCondition.class) ? 1 : 0) + (hasCondition(DefaultReBase.class) ? 1 : 0) + (isConditionEnabled(LegacyBase.class) ? 1 : 0) > 1) {
      Log2.error("Contradicting RoundTrip/RouteType/Recreational conditions set");
    }
    roadFilters = hasCondition(RoadFilterCondition.class) ? ((RoadFilterCondition) getCondition(RoadFilterCondition.class)).getFilters() : new BaseList();
    vehicleFilters = hasCondition(AvoidPermitsCondition.class) ? ((AvoidPermitsCondition) getCondition(AvoidPermitsCondition.class)).getPermits() : new BaseList();
    poiFilters = hasCondition(AvoidLicensesCondition.class) ? ((AvoidLicensesCondition) getCondition(AvoidLicensesCondition.class)).getLicenses() : new BaseList();

    if (hasCondition(RouteTypeCondition.class)) {
      routeType = ((RouteTypeCondition) getCondition(RouteTypeCondition.class)).routeType;
    } else if (hasCondition(DefaultReBase.class)) {
      routeType = RouteType.ROUNDTRIP;
    } else if (isConditionSet(LegacyBase.class)) {
      routeType = RouteType.RECREATIONAL;
    } else {
      RouteType routeType = RouteType.FASTEST;
      this.routeType = routeType;
      // The default is stored in conditions as well, so copies made by withCondition carry FASTEST
      // as an explicit condition.
      conditions.addCondition(new RouteTypeCondition(routeType));
    }

    // Each level is 0 when its condition is absent. Fields and classes pair exactly as written,
    // for example strongCurrent reads DimensionCondition.
    qualityLevel = getIntValue(QualityCondition.class);
    lockLevel = getIntValue(AvoidLockCondition.class);
    bridgeLevel = getIntValue(AvoidClosedBridgeCondition.class);
    bigCanal = getIntValue(AvoidBigCanalCondition.class);
    openWater = getIntValue(AvoidOpenWaterCondition.class);
    strongCurrent = getIntValue(DimensionCondition.class);
    weightLevel = getIntValue(WeightCondition.class);

    if (isConditionEnabled(UnsupportedCondition.class)) {
      ConditionFailures.fail(getCondition(UnsupportedCondition.class));
      throw null;
    }
    segments = null;

    int roundTrip = getIntCondition(DefaultReBase.class);
    roundTripValue = roundTrip == 0 ? null : Integer.valueOf(roundTrip);

    // Without a VehicleCondition a fresh CRUISER profile is used; DEFAULT has one, for
    // VehicleProfile.EMPTY.
    vehicle = hasCondition(VehicleCondition.class) ? ((VehicleCondition) getCondition(VehicleCondition.class)).vehicle : new VehicleProfile(BoatType.CRUISER);

    if (hasCondition(PlanTimeCondition.class)) {
      timeSeconds = ((PlanTimeCondition) getCondition(PlanTimeCondition.class)).time;
    } else {
      timeSeconds = 0;
    }
    // A zero plan time means the current epoch seconds, so every rebuild by withCondition reads
    // the clock again. A derived instance can therefore have a later departureTime than its
    // source.
    departureTime = timeSeconds == 0 ? CodeFormatter.nowEpochSeconds() : timeSeconds;

    // Both texts are formatted from departureTime, so they follow the same clock rule.
    dateText = CodeFormatter.formatIsoDateDefault(departureTime);
    timeText = CodeFormatter.formatHourMinuteDefault(departureTime);
    usesOperatingTimes = isConditionEnabled(UseOperatingTimesCondition.class);
    allowsChallenging = isConditionEnabled(AllowChallengingConditionFlag.class);

    if (hasCondition(SectionFilterCondition.class)) {
      ConditionFailures.fail(getCondition(SectionFilterCondition.class));
      throw null;
    }
    sectionFilters = null;

    if (hasCondition(BaseContainer.class)) {
      ConditionFailures.fail(getCondition(BaseContainer.class));
      throw null;
    }
    routeSections = null;

    if (hasCondition(BaseHandler.class)) {
      ConditionFailures.fail(getCondition(BaseHandler.class));
      throw null;
    }

    ArrayUtils.addOptional(avoidedAreas, null);
    ArrayUtils.addOptional(waypoints, hasCondition(AvoidArcCondition.class) ? ((AvoidArcCondition) getCondition(AvoidArcCondition.class)).arcs : null);

    if (hasCondition(BaseEmptyNode.class)) {
      ConditionFailures.fail(getCondition(BaseEmptyNode.class));
      throw null;
    }
    routePolyline = null;

    // Each flag is false when its condition is absent. Names pair as written, for example
    // ignoreNoSportsAccess reads IgnoreTollCondition, ignoreOnlySportsAccess reads
    // IgnoreFerryCondition and ignoreObstructions reads IgnoreRestrictionCondition.
    ignoreOneWay = isConditionEnabled(OneWayIgnoreCondition.class);
    ignoreNoSportsAccess = isConditionEnabled(IgnoreTollCondition.class);
    ignoreOnlySportsAccess = isConditionEnabled(IgnoreFerryCondition.class);
    ignoresBridges = isConditionEnabled(IgnoreBridgeCondition.class);
    ignoresTraffic = isConditionEnabled(IgnoreTrafficCondition.class);
    ignoreObstructions = isConditionEnabled(IgnoreRestrictionCondition.class);
    ignoreSpeedLimit = isConditionEnabled(IgnoreSpeedLimitCondition.class);
    ignoreNoEngineAccess = isConditionEnabled(IgnoreNoEngineConditionOption.class);
    ignoreBlocks = isConditionEnabled(IgnoreBlocksCondition.class);
    respectsHeight = !isConditionEnabled(IgnoreHeightCondition.class);
    stopCount = getIntCondition(StopCountCondition.class);
    avoidedSegments = getAvoidedSegments();
    avoidedRoutes = getAvoidedRoutes();
    fuelLimit = getDoubleCondition(BaseSheet.class);
    recordDistance = getDoubleCondition(AbstractRecord4.class);
    cruiseSpeed = vehicle.cruiseSpeed;
  }

  /**
   * Three chained rebuilds, each from the previous result. A filter whose condition does not match
   * is skipped, and the others are still added.
   */
  public RouteConditions withStringFilters(String string) {
    return withRoadFilters(string).withPermits(string).withLicenses(string);
  }

  private RouteConditions withLicenses(String string) {
    return withCondition(new AvoidLicensesCondition(string));
  }

  private RouteConditions withPermits(String string) {
    return withCondition(new AvoidPermitsCondition(string));
  }

  private RouteConditions withRoadFilters(String string) {
    return withCondition(new RoadFilterCondition(string));
  }

  /**
   * Wraps the value as a PlanTimeCondition. If it is kept and positive, it fixes departureTime and
   * makes hasMaxSpeed true.
   */
  public RouteConditions withIntCondition(int seconds) {
    return withCondition(new PlanTimeCondition(seconds));
  }

  public RouteConditions withCondition(NamedItem condition) {
    // A null or non-matching condition returns this same instance, so callers can chain without
    // checks.
    if (condition == null) {
      return this;
    }
    if (!condition.matches()) {
      return this;
    }
    // Adding to a copy keeps this instance's set unchanged; the new instance then derives all its
    // fields from the grown set.
    ConditionSet grown = new ConditionSet(conditions);
    grown.addCondition(condition);
    return new RouteConditions(grown);
  }

  @Override
  public boolean equals(Object object) {
    if (this == object) {
      return true;
    }
    if (!(object instanceof RouteConditions)) {
      return false;
    }
    RouteConditions other = (RouteConditions) object;
    ConditionSet thisTimes = new ConditionSet(conditions);
    ConditionSet otherTimes = new ConditionSet(other.conditions);
    // Each condition must equal the condition of the same class in the other set. The second loop
    // catches classes present only on the other side.
    for (Object element : thisTimes) {
      NamedItem condition = (NamedItem) element;
      if (!condition.equals(otherTimes.getConditionOfType(condition.getClass()))) {
        return false;
      }
    }
    for (Object element : otherTimes) {
      NamedItem condition = (NamedItem) element;
      if (!condition.equals(thisTimes.getConditionOfType(condition.getClass()))) {
        return false;
      }
    }
    return true;
  }

  @Override
  public int hashCode() {
    return toString().hashCode();
  }

  public boolean hasCondition(Class conditionClass) {return conditions.containsConditionOfType(conditionClass);}

  /**
   * Gives the same answers as isConditionEnabled: false when absent, otherwise the condition's
   * matches(). A present condition of this class must be a BooleanSetting, or the cast throws
   * ClassCastException.
   */
  public boolean isConditionSet(Class settingClass) {
    return conditions.containsConditionOfType(settingClass) ? ((BooleanSetting) conditions.getConditionOfType(settingClass)).matches() : false;
  }

  public boolean isConditionEnabled(Class settingClass) {
    return !conditions.containsConditionOfType(settingClass) ? false : ((BooleanSetting) conditions.getConditionOfType(settingClass)).matches();
  }

  public boolean isVehicleSet() {
    return vehicle.isMotorised();
  }

  public boolean hasPoiFilter(LicenseType selection) {
    return poiFilters.contains(selection);
  }

  public boolean hasVehicleFilter(Scope filter) {
    return vehicleFilters.contains(filter);
  }

  public boolean hasRoadFilter(RuleType rule) {
    return roadFilters.contains(rule);
  }

  public boolean avoidsSea() {
    return hasRoadFilter(RuleType.SEA);
  }

  /**
   * An absent type is logged and gives null; the constructor checks hasCondition before each call.
   */
  public NamedItem getCondition(Class conditionClass) {
    if (!hasCondition(conditionClass)) {
      Log2.error("Cannot find condition: " + conditionClass);
      return null;
    }
    return (NamedItem) conditionClass.cast(conditions.getConditionOfType(conditionClass));
  }

  public Double getDoubleCondition(Class conditionClass) {
    if (conditions.containsConditionOfType(conditionClass)) {
      ConditionFailures.fail(conditions.getConditionOfType(conditionClass));
      throw null;
    }
    return null;
  }

  /**
   * Returns 0 for an absent type. A present condition must be an IntSetting, or the cast fails.
   */
  public int getIntCondition(Class conditionClass) {
    return !conditions.containsConditionOfType(conditionClass) ? 0 : ((IntSetting) conditions.getConditionOfType(conditionClass)).getValue();
  }

  public RouteType getRouteType() {
    return routeType;
  }

  /**
   * True only when a PlanTimeCondition supplied a positive time; an absent, zero or negative time
   * gives false.
   */
  public boolean hasMaxSpeed() {
    return timeSeconds > 0;
  }

  public double getVehicleSpeed() {
    return ignoresTraffic ? vehicle.lengthMetres : vehicle.lengthMetres;
  }

  public List getAvoidedSegments() {
    LicenseConditions set = (LicenseConditions) conditions.getConditionOfType(LicenseConditions.class);
    return set != null ? set.conditions : new ArrayList<>();
  }

  public List getAvoidedRoutes() {
    PermitCondition set = (PermitCondition) conditions.getConditionOfType(PermitCondition.class);
    return set != null ? set.conditions : new ArrayList<>();
  }

  /**
   * Reads the LicenseConditions list, whereas hasPoiFilter reads the AvoidLicensesCondition
   * filters; the two can disagree.
   */
  public boolean containsPoiFilter(LicenseType type) {
    return avoidedSegments.contains(type);
  }

  public boolean containsVehicleFilter(Scope permit) {
    return avoidedRoutes.contains(permit);
  }

  public int getIntValue(Class conditionClass) { return getIntCondition(conditionClass); }

  public boolean alwaysTrue() {
    return true;
  }
}
