/*
 * Stores a polyline as packed longs of millionth-degree coordinates. It computes length, bounds,
 * segments, interpolated points and distance slices on demand. Each add or remove marks the cached
 * length and bounds dirty, so getLength and getBounds recompute on their next call. Segments from
 * pointIterator feed toList, computeLength and measure, while pointAtDistance and sliceBetween
 * build LineSegments from consecutive points themselves.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public class Polyline3 extends PointSeries implements ObjectFactory, Iterable
{
  private Bounds bounds;
  private double length;
  private boolean lengthDirty;
  private boolean boundsDirty;
  protected final LongList points;
  
  public Polyline3(final int n) {
    this.lengthDirty = true;
    this.boundsDirty = true;
    this.points = new LongList(n);
  }
  
  /**
   * Reverses packPair. The arithmetic shift recovers the high 32 bits as latitude and the int cast
   * recovers the low 32 bits as longitude, each divided by 1e6. For example, the pair 1500000,
   * 2250000 unpacks to 1.5, 2.25.
   */
  public static GeoPoint unpackPoint(final long n) {
    return new GeoPoint((n >> 32) / 1000000.0, (int)n / 1000000.0);
  }
  
  /**
   * Coordinates are rounded to millionths of a degree, so 1.5 and 2.25 become 1500000 and 2250000.
   * Points that are equal after rounding pack to the same long.
   */
  public static long packCoordinates(final double a, final double b) {
    return packPair(Math.round(a * 1000000.0), Math.round(b * 1000000.0));
  }
  
  public static long packPoint(final GeoPoint geoPoint) {
    return packCoordinates(geoPoint.latitude, geoPoint.longitude);
  }
  
  // First coordinate in the high 32 bits, second added to the low bits
  public static long packPair(final long n, final long n2) {
    return (n << 32) + n2;
  }
  
  private Bounds computeBounds() {
    // An empty polyline gives bounds around GeoPoint.ZERO. Otherwise the bounds start at the first
    // point and are extended by every point, including the first again.
    Bounds bounds = new Bounds(this.isEmpty() ? GeoPoint.ZERO : this.getPoint(0));
    final Iterator iterator = this.getPointList().iterator();
    while (iterator.hasNext()) {
      bounds = bounds.extend((GeoPoint)iterator.next());
    }
    return bounds;
  }
  
  private double computeLength() {
    double n = 0.0;
    final Iterator<LineSegment> iterator = this.toList().iterator();
    while (iterator.hasNext()) {
      n += iterator.next().getLength();
    }
    return n;
  }
  
  @Override
  public List toList() {
    // Fewer than two points form no segment, so the result is empty. Otherwise n points give up to
    // n - 1 segments.
    if (this.size() < 2) {
      return new ArrayList();
    }
    final ArrayList list = new ArrayList(this.size() - 1);
    final Iterator iterator = this.pointIterator();
    while (iterator.hasNext()) {
      list.add((LineSegment)iterator.next());
    }
    return list;
  }
  
  public Polyline3 addPoint(final GeoPoint geoPoint) {
    return this.addPacked(packPoint(geoPoint));
  }
  
  public Polyline3 appendPolyline(final Polyline3 polyline3) {
    // Points go through addPacked, so a shared end point is kept once: A-B plus B-C gives A-B-C.
    final Iterator iterator = polyline3.points.iterator();
    while (iterator.hasNext()) {
      this.addPacked((Long)iterator.next());
    }
    return this;
  }
  
  public Polyline3 appendPoints(final BaseList list) {
    // Capacity is reserved for the incoming count, but addPoint may still drop consecutive
    // duplicates.
    this.points.ensureCapacity(list.size());
    final Iterator iterator = list.iterator();
    while (iterator.hasNext()) {
      this.addPoint((GeoPoint)iterator.next());
    }
    return this;
  }
  
  public Polyline3 appendPointCollection(final Collection collection) {
    this.points.ensureCapacity(collection.size());
    final Iterator<GeoPoint> iterator = collection.iterator();
    while (iterator.hasNext()) {
      this.addPoint(iterator.next());
    }
    return this;
  }
  
  // Consecutive duplicate points are not added
  public Polyline3 addPacked(final long n) {
    // The empty check comes first so getLast is never called on an empty list.
    if (this.isEmpty() || (long)this.points.getLast() != n) {
      this.points.addLong(n);
      this.lengthDirty = true;
      this.boundsDirty = true;
    }
    return this;
  }
  
  public Polyline3 addCoordinates(final int n, final int n2) {
    return this.addPacked(packPair(n, n2));
  }
  
  /**
   * Walks the segments, subtracting each full length until the distance falls within one, then
   * offsets that segment's start along its bearing. With segments of 100 and 50, a distance of 120
   * lands 20 along the second. A distance past the total length returns the last point, and a
   * single-point line returns that point for any distance.
   */
  public GeoPoint pointAtDistance(double n) {
    if (this.size() == 0) {
      return null;
    }
    if (this.size() == 1) {
      return this.first();
    }
    if (n > this.getLength()) {
      return this.last();
    }
    int n2 = 0;
    LineSegment lineSegment;
    while (true) {
      final GeoPoint point = this.getPoint(n2);
      final GeoPoint point2 = this.getPoint(++n2);
      lineSegment = new LineSegment(point, point2);
      final double segmentLength = lineSegment.getLength();
      if (!(n > segmentLength)) {
        return lineSegment.start.offsetByAngle(lineSegment.getAngleRadians(), n);
      }
      // The walk stops at the final segment and returns its end point if the remainder is still
      // longer.
      if (n2 >= this.lastIndex()) {
        break;
      }
      n -= segmentLength;
    }
    return lineSegment.end;
  }
  
  public Polyline4 subPolyline(final int n, final int n2) {
    // fromIndex is inclusive and must be a valid index; toIndex is exclusive and may equal size.
    if (n >= 0 && n < this.size()) {
      if (n2 >= 0 && n2 <= this.size()) {
        final Polyline3 polyline3 = new Polyline3(n2 - n);
        for (int i = n; i < n2; ++i) {
          polyline3.addPoint(this.getPoint(i));
        }
        return new Polyline4(polyline3);
      }
      throw new IllegalArgumentException("toIndex out of range: " + n2);
    }
    else {
      throw new IllegalArgumentException("fromIndex out of range: " + n);
    }
  }
  
  public double getLength() {
    // The flag is cleared before computing, so the cached value is reused until the next add or
    // remove.
    if (this.lengthDirty) {
      this.lengthDirty = false;
      this.length = this.computeLength();
    }
    return this.length;
  }
  
  public ZoneList toPointList() {
    final ZoneList list = new ZoneList();
    for (int size = this.points.size(), i = 0; i < size; ++i) {
      list.add(unpackPoint(this.points.get(i)));
    }
    return list;
  }
  
  public void removeLastPoint() {
    if (!this.points.isEmpty()) {
      this.points.removeLast();
      this.lengthDirty = true;
      this.boundsDirty = true;
      return;
    }
    throw new IllegalStateException("is empty");
  }
  
  public void reversePoints() {
    // Swaps index k with size - 1 - k for the first size / 2 positions, so the middle point of an
    // odd count stays in place. i and n3 always hold the same value.
    final int n = this.size() / 2;
    int i = 0;
    int n2 = this.size() - 1;
    int n3 = 0;
    while (i < n) {
      this.points.swap(n3, n2);
      ++i;
      ++n3;
      --n2;
    }
  }
  
  /**
   * Returns the part of the line between two distances from the start: the interpolated start
   * point, every vertex passed, and the interpolated end point. The stop distance is clamped to
   * the total length. With segments of 100 and 50, start 30 and stop 120, the result is the point
   * 30 along the first segment, the middle vertex, then the point 20 along the second.
   */
  public Polyline4 sliceBetween(final double n, final double b) {
    if (n <= b) {
      final List list = new ArrayList();
      // Fewer than two points, or a start beyond the total length, give an empty Polyline4.
      if (this.size() < 2) {
        return new Polyline4();
      }
      if (n > this.getLength()) {
        return new Polyline4();
      }
      int n2 = 0;
      double n3 = n;
      int n4;
      GeoPoint geoPoint2;
      // Find the start point of the slice
      while (true) {
        final GeoPoint point = this.getPoint(n2);
        n4 = n2 + 1;
        geoPoint2 = this.getPoint(n4);
        final LineSegment lineSegment = new LineSegment(point, geoPoint2);
        final double segmentLength = lineSegment.getLength();
        if (!(n3 > segmentLength)) {
          list.add(point.offsetByAngle(lineSegment.getAngleRadians(), n3));
          // n4 is set to the index of the segment holding the start point, so the second loop
          // continues from that segment's end vertex.
          n4 = n2;
          break;
        }
        n3 -= segmentLength;
        n2 = n4;
        if (n4 >= this.lastIndex()) {
          // The start distance ran past every segment, so the slice begins at the last point. n4
          // now holds the last index, and the check below turns this into a one-point result.
          list.add(geoPoint2);
          n4 = n2;
          break;
        }
      }
      // The remaining slice length, in the same units as getLength.
      double n5 = Math.min(b, this.getLength()) - n;
      if (n4 >= this.lastIndex()) {
        return new Polyline4(list);
      }
      int n6;
      // Collect points up to the stop offset
      while (true) {
        GeoPoint geoPoint3;
        if (list.isEmpty()) {
          geoPoint3 = this.getPoint(n4);
        }
        else {
          // Distances are measured from the last point added, so the first step runs from the
          // interpolated start point, not the segment's start vertex.
          geoPoint3 = (GeoPoint)list.get(list.size() - 1);
        }
        n6 = n4 + 1;
        final GeoPoint point2 = this.getPoint(n6);
        final LineSegment lineSegment2 = new LineSegment(geoPoint3, point2);
        final double segmentLength2 = lineSegment2.getLength();
        if (n5 > segmentLength2) {
          list.add(point2);
          n5 -= segmentLength2;
          n4 = n6;
          if (n6 >= this.lastIndex()) {
            break;
          }
        }
        else {
          list.add(geoPoint3.offsetByAngle(lineSegment2.getAngleRadians(), n5));
          break;
        }
      }
      return new Polyline4(list);
    }
    throw new IllegalArgumentException("startOffsetMeters > stopOffsetMeters");
  }
  
  public String toEncodedString() {
    return this.toPointList().toEncodedString();
  }
  
  @Override
  public Bounds getBounds() {
    if (this.bounds == null || this.boundsDirty) {
      this.boundsDirty = false;
      this.bounds = this.computeBounds();
    }
    return this.bounds;
  }
  
  @Override
  public ZoneList getPointList() {
    return this.toPointList();
  }
  
  @Override
  public boolean equals(final Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof Polyline3)) {
      return false;
    }
    final Polyline3 polyline3 = (Polyline3)o;
    // Equality and hashCode use only the packed points, so the cached length and bounds do not
    // affect them.
    return this.points.equals(polyline3.points);
  }
  
  @Override
  public GeoPoint getConfig() {
    return this.getBounds().getCenter();
  }
  
  @Override
  public int hashCode() {
    return this.points.hashCode();
  }
  
  @Override
  public boolean isEmpty() {
    return this.points.isEmpty();
  }
  
  @Override
  public Iterator iterator() {
    return new Iterator() {
      private int index = 0;
      // The size is fixed when the iterator is created, so points added later are not visited.
      private final int count = Polyline3.this.size();
      
      @Override
      public GeoPoint next() {
        if (this.hasNext()) {
          return Polyline3.this.getPoint(this.index++);
        }
        throw new NoSuchElementException();
      }
      
      @Override
      public boolean hasNext() {
        return this.index < this.count;
      }
      
      @Override
      public void remove() {
        throw new UnsupportedOperationException();
      }
    };
  }
  
  @Override
  public ZoneList measure(final Triangle2 triangle2, final int n) {
    final ZoneList list = new ZoneList();
    final Iterator iterator = this.pointIterator();
    while (iterator.hasNext()) {
      int size;
      if (n == 0) {
        size = 0;
      }
      else {
        // Each segment is asked only for the intersections still allowed under n. When n is 0, the
        // value 0 is passed to every call.
        size = n - list.size();
      }
      list.appendList(GeometryUtils.intersectionsWith(triangle2.getIndex(), (LineSegment)iterator.next(), size));
      // The walk over segments ends once reachedLimit reports that n has been reached.
      if (list.reachedLimit(n)) {
        break;
      }
    }
    return list;
  }
  
  @Override
  public GeoPoint getPoint(final int n) {
    return unpackPoint(this.points.get(n));
  }
  
  @Override
  public GeoPoint first() {
    if (!this.points.isEmpty()) {
      return this.getPoint(0);
    }
    throw new IllegalStateException("is empty");
  }
  
  @Override
  public GeoPoint last() {
    if (!this.points.isEmpty()) {
      return this.getPoint(this.size() - 1);
    }
    throw new IllegalStateException("is empty");
  }
  
  @Override
  public int size() {
    return this.points.size();
  }
  
  @Override
  public int lastIndex() {
    if (!this.points.isEmpty()) {
      return this.size() - 1;
    }
    throw new IllegalStateException("is empty");
  }
  
  @Override
  public CoordWrapper getIndex() {
    // Returns a new CoordWrapper on each call.
    return new CoordWrapper(this);
  }
  
  @Override
  public Index pointIterator() {
    return new Index(this.segmentIterator());
  }
}
