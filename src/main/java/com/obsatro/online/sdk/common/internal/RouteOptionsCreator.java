/*
 * Rebuilds a RouteConstraints from a Parcel by reading tagged fields up to the object's end
 * position, then builds it from whichever fields were present.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcel;
import android.os.Parcelable;

public final class RouteOptionsCreator implements Parcelable.Creator {

  @Override
  public final Object createFromParcel(Parcel in) {
    // n is the end position of this object's data and bounds the field loop.
    int n = Constants.validateObjectHeader(in);
    TelemetryRootConfig waypoint = null;
    int[] avoidTypes = null;
    int[] avoidLocations = null;
    boolean isLimitRestricted = false;
    boolean isLimitFromActiveCompany = false;
    // Fields missing from the parcel keep these defaults: a null waypoint and arrays, false flags
    // and leg number 0.
    int legNumberToReplaceWaypoint = 0;
    while (in.dataPosition() < n) {
      int position = Constants.readHeader(in);
      // Field ids 1 to 6 match the six constructor arguments in the same order, and unknown ids
      // are skipped, so extra fields do not break reading.
      switch (Constants.getFieldId(position)) {
        case 1:
          waypoint = (TelemetryRootConfig) Constants.createParcelable(in, position, TelemetryRootConfig.CREATOR);
          break;
        case 2:
          isLimitRestricted = Constants.readBoolean(in, position);
          break;
        case 3:
          isLimitFromActiveCompany = Constants.readBoolean(in, position);
          break;
        case 4:
          avoidTypes = Constants.createIntArray(in, position);
          break;
        case 5:
          legNumberToReplaceWaypoint = Constants.readInt(in, position);
          break;
        case 6:
          avoidLocations = Constants.createIntArray(in, position);
          break;
        default:
          Constants.skipUnknownField(in, position);
          break;
      }
    }
    Constants.ensureAtEnd(in, n);
    return new RouteConstraints(waypoint, isLimitRestricted, isLimitFromActiveCompany, avoidTypes,
        legNumberToReplaceWaypoint, avoidLocations);
  }

  @Override
  public final Object[] newArray(int n) {
    return new RouteConstraints[n];
  }
}
