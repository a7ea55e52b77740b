package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

public abstract class PathSmoother {

	/**
	 * Applies the specified smoothing to a polygon.
	 *
	 * @param poly the polygon to smooth.
	 * @param ratio the smoothing parameter.
	 * @return the smoothed polygon.
	 */
	public static Polygon2 chaikinSmooth(Polygon2 poly, double ratio) {
		if (poly == null) {
			return null;
		}
		if (poly.size() < 3) {
			return poly;
		}

		List<GeoPoint> pts = new ArrayList<GeoPoint>(poly.size());
		
		GeoPoint prevP = null;
		LineSegment prevSeg = null;
		LineSegment firstSeg = null;
		
		for (GeoPoint p : (Iterable<GeoPoint>) poly.getSegments()) {
			
			if ( prevP != null) {
     		
				LineSegment currentSeg = new LineSegment(prevP,p);

				if ( prevSeg == null) {
					prevSeg = currentSeg;
					LineSegment trim = currentSeg.takeTail(ratio);
					pts.add(trim.start);
					firstSeg = currentSeg;
				}
				else {
					LineSegment prevTrim = prevSeg.takeHead(ratio);
					pts.add(prevTrim.end);
					LineSegment trim = currentSeg.takeTail(ratio);
					pts.add(trim.start);
					prevSeg = currentSeg;
				}
			}
			prevP = p;		
		}

        // Add the last segments and complete the polygon.
        LineSegment prevTrim = prevSeg.takeHead(ratio);
        pts.add(prevTrim.end);
        LineSegment trim2 = firstSeg.takeTail(ratio);
        pts.add(trim2.start);
		
		return new Polygon2(pts);
	}
	
	/**
	 * Applies the specified smoothing to a polygon a number of times.
	 *
	 * @param poly the polygon to smooth.
	 * @param ratio the smoothing parameter.
	 * @param iterations the number of times to apply the smoothing.
	 * @return the smoothed polygon.
	 */
	public static Polygon2 chaikinSmoothIterations(Polygon2 poly, double ratio,
			int iterations) {
		Polygon2 smoothedPoly = poly;
		for (int i = 0; i < iterations; i++) {
			smoothedPoly = chaikinSmooth(smoothedPoly, ratio);
		}
		return smoothedPoly;
	}

	/**
	 * Applies the specified smoothing to a polyline.
	 *
	 * @param poly the polyline to smooth.
	 * @param ratio the smoothing parameter.
	 * @return the smoothed polyline.
	 */
	public static Polyline4 chaikinSmoothPoints(Polyline4 poly, double ratio) {
		if (poly == null) {
			return null;
		}
		if (poly.size() < 3) {
			return poly;
		}
		
		Polyline4 pts = new Polyline4(poly.size());
		
		GeoPoint prevP = null;
		LineSegment prevSeg = null;
		
		for (GeoPoint p : (Iterable<GeoPoint>) poly.getCoords()) {
			
		if ( prevP == null) {
				pts.add(p);
			}
			else {
				LineSegment currentSeg = new LineSegment(prevP,p);

				if ( prevSeg != null) {
					LineSegment prevTrim = prevSeg.takeHead(ratio);
					LineSegment trim = currentSeg.takeTail(ratio);
					pts.add(prevTrim.end);
					pts.add(trim.start);
				}
				prevSeg = currentSeg;
			}
			prevP = p;		
		}

        // Add the last point.
        pts.add(prevP);
		
		return pts;
	}
	
	/**
	 * Applies the specified smoothing to a polyline a number of times.
	 *
	 * @param poly the polyline to smooth.
	 * @param ratio the smoothing parameter.
	 * @param iterations the number of times to apply the smoothing.
	 * @return the smoothed polyline.
	 */
	public static Polyline4 chaikinSmoothPointsIterations(Polyline4 poly, double ratio,
			int iterations) {
		Polyline4 smoothedPoly = poly;
		for (int i = 0; i < iterations; i++) {
			smoothedPoly = chaikinSmoothPoints(smoothedPoly, ratio);
		}
		return smoothedPoly;
	}
}
