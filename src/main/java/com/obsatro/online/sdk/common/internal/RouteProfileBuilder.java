/*
 * Builds a per-node profile along a route from a chosen arc onward, adding up elapsed time,
 * distance and duration arc by arc, then rewrites every point as what remains up to the final
 * point. Time combines the lock calculator's estimate with the operating-times offset, which is
 * added when that feature is enabled and exceedsLength holds for the boat's length.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class RouteProfileBuilder {
   public static BaseList buildProfile(Route route, int startTime, int firstNode) {
      OperatingTimesPlugin operatingTimes;
      if (route.parameters.conditions.usesOperatingTimes) {
         operatingTimes = new OperatingTimesPlugin(route.getMapDatabase(), route.parameters);
      } else {
         operatingTimes = null;
      }

      LockDelayCalculator lockCalculator = new LockDelayCalculator(route.parameters.conditions);
      BaseList result = new BaseList();
      double time = 0.0;
      double distance = 0.0;
      double duration = 0.0;
      // A route with no arcs returns an empty list before firstNode is checked.
      if (route.arcs.isEmpty()) {
         return result;
      } else {
         int count = route.arcs.size();
         // firstNode must lie between 0 and count - 1, the valid arc indices.
         NumberUtils.checkLongInRange((long)firstNode, 0L, (long)(count - 1));
         VehicleProfile vehicle = route.getVehicle();
         double scale = route.parameters.conditions.cruiseSpeed;
         double boatLength = vehicle.lengthMetres;
         // The first point carries zero totals, so the list holds one more point than the number
         // of arcs processed.
         result.add(new Point3D(((Node)route.nodes.get(firstNode)).getPoint(), 0.0, 0.0, 0.0));
         MutableOffset out = new MutableOffset();

         for(int i = firstNode; i < count; ++i) {
            Arc arc = (Arc)route.arcs.get(i);
            Node start = arc.startNode(route.getMapDatabase());
            GeoPoint startPoint = start.getPoint();
            Node end = arc.endNode(route.getMapDatabase());
            GeoPoint endPoint = end.getPoint();
            TimedNode timedStart = new TimedNode(start);
            // The arc's ETA is the start time plus the time accumulated so far, truncated to int.
            int eta = startTime + (int)time;
            timedStart.setTime(eta);
            TimedNode timedEnd = new TimedNode(end);
            SegmentProfile profile = new SegmentProfile(arc, timedStart, timedEnd, start, end);
            double segment = startPoint.distanceTo(endPoint);
            distance += segment;
            double lockTime = lockCalculator.estimatedTime(profile, scale);
            time += lockTime;
            if (route.parameters.conditions.usesOperatingTimes && profile.boat.exceedsLength(boatLength)) {
               out.reset();
               // operatingTimes is non-null here because it is created under the same
               // usesOperatingTimes flag.
               operatingTimes.isOpenAt(arc, eta, out);
               time += out.horizontal;
            }

            // Duration is accumulated separately from time, through the vehicle's own scaling of
            // segment length and lock time.
            duration += vehicle.scaledDuration(segment, lockTime);
            result.add(new Point3D(endPoint, time, distance, duration));
         }

         return normalizeProfile(result, (Point3D)result.last());
      }
   }

   private static BaseList normalizeProfile(BaseList profile, Point3D last) {
      // Each of the three values becomes the last point's value minus the point's own. Example:
      // totals (0, 0, 0), (30, 500, 40), (90, 1200, 100) become (90, 1200, 100), (60, 700, 60),
      // (0, 0, 0).
      BaseList result = new BaseList();

      for(Point3D point : (Iterable<Point3D>)profile) {
         result.add(point.withX(last.xAxis - point.xAxis).withY(last.yAxis - point.yAxis).withZ(last.zAxis - point.zAxis));
      }

      return result;
   }

   public static int estimateOffset(Route route, Arc arc, int eta) {
      // Returns 0 when operating times are off; otherwise runs one operating-times check for the
      // arc at eta and truncates the horizontal offset to int.
      if (!route.parameters.conditions.usesOperatingTimes) {
         return 0;
      } else {
         OperatingTimesPlugin operatingTimes = new OperatingTimesPlugin(route.getMapDatabase(), route.parameters);
         MutableOffset out = new MutableOffset();
         operatingTimes.isOpenAt(arc, eta, out);
         return (int)out.horizontal;
      }
   }
}
