package com.obsatro.online.sdk.common.internal;

/**
 * Thins a line by the Douglas-Peucker method: keeps the first and last points and, between them,
 * only the points that lie farther than a tolerance from the line through the points kept around
 * them.
 */
public abstract class PolylineThinner {

    /**
     * @param line      the line to thin; it is not changed
     * @param tolerance the largest distance in metres a dropped point may lie from the thinned line
     * @return a new line with the kept points in their order
     */
    public static Polyline4 thin(Polyline4 line, double tolerance) {
        int count = line.size();
        if (count < 3) {
            return new Polyline4(line);
        }
        boolean[] keep = new boolean[count];
        keep[0] = true;
        keep[count - 1] = true;
        markKept(line, 0, count - 1, tolerance, keep);
        Polyline4 result = new Polyline4(count);
        for (int i = 0; i < count; i++) {
            if (keep[i]) {
                result.add(line.getPoint(i));
            }
        }
        return result;
    }

    private static void markKept(Polyline4 line, int first, int last, double tolerance, boolean[] keep) {
        // An explicit stack keeps long lines from overflowing the call stack.
        int[] stack = new int[2 * line.size()];
        int top = 0;
        stack[top++] = first;
        stack[top++] = last;
        while (top > 0) {
            int to = stack[--top];
            int from = stack[--top];
            double farthest = -1.0;
            int index = -1;
            for (int i = from + 1; i < to; i++) {
                double distance = distanceToSegment(line.getPoint(i), line.getPoint(from), line.getPoint(to));
                if (distance > farthest) {
                    farthest = distance;
                    index = i;
                }
            }
            if (index >= 0 && farthest > tolerance) {
                keep[index] = true;
                stack[top++] = from;
                stack[top++] = index;
                stack[top++] = index;
                stack[top++] = to;
            }
        }
    }

    /**
     * Metres from p to the segment a-b, on a flat projection around a; good enough for the short
     * segments of a route.
     */
    static double distanceToSegment(GeoPoint p, GeoPoint a, GeoPoint b) {
        double cosLat = GeometryUtils.cosDegrees(a.latitude);
        double bx = GeometryUtils.degreesToMeters(b.longitude - a.longitude) * cosLat;
        double by = GeometryUtils.degreesToMeters(b.latitude - a.latitude);
        double px = GeometryUtils.degreesToMeters(p.longitude - a.longitude) * cosLat;
        double py = GeometryUtils.degreesToMeters(p.latitude - a.latitude);
        double lengthSquared = bx * bx + by * by;
        double t = lengthSquared == 0.0 ? 0.0 : (px * bx + py * by) / lengthSquared;
        t = Math.max(0.0, Math.min(1.0, t));
        double dx = px - t * bx;
        double dy = py - t * by;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
