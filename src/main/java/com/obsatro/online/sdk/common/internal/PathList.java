/*
 * Exposes a Polyline2 as a Geometry2 point list, passing adds, segments, size and scaling to the
 * delegate. The collection constructor adds all items and builds the delegate's accumulator only
 * when the collection is non-empty.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Collection;
import java.util.List;

public class PathList extends BaseRequestFactory implements Geometry2 {
  final Polyline2 delegate;

  public PathList() {
    this.delegate = new Polyline2();
  }

  public PathList(Collection items) {
    this();
    addAll(items);
    // The accumulator is built here once; later add or addAll calls on this object do not rebuild
    // it.
    if (!items.isEmpty()) {
      delegate.buildAccumulator();
    }
  }

  public boolean addAll(Collection items) {
    return this.delegate.addAll(items);
  }

  @Override
  public List<Point2D> getItems() {
    // Returns the delegate's own list, so changes made through it change the path.
    return this.delegate.points;
  }

  public boolean add(Point2D item) {
    return this.delegate.add(item);
  }

  public List getSegments() {
    return this.delegate.segments();
  }

  @Override
  public Geometry2 withScale(double scale) {
    // The result is whatever the delegate produces, not a PathList.
    return this.delegate.withScale(scale);
  }

  public int size() {
    return this.delegate.size();
  }
}
