/*
 * Holds a GeoPoint together with a distance and an index in final fields.
 */
package com.obsatro.online.sdk.common.internal;

public class Sample {
   final GeoPoint point;
   final double distance;
   final int index;

   public Sample(GeoPoint point, double distance, int index) {
      this.point = point;
      this.distance = distance;
      this.index = index;
   }
}
