package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Joins map lines that meet end to end into longer paths, so a coastline made of many short arcs
 * is drawn as a few polylines with proper joins instead of many separate segments. The lines are
 * Polyline4s or LineSegments (geo coordinates).
 */
public class ListBuffer {
    private static final double METERS_PER_DEGREE = 111320.0d;

    private final List<Polyline4> lines = new ArrayList<Polyline4>();

    public ListBuffer(BaseList items) {
        for (Object item : items) {
            if (item instanceof Polyline4) {
                if (((Polyline4) item).size() > 0) {
                    this.lines.add((Polyline4) item);
                }
            } else if (item instanceof LineSegment) {
                this.lines.add(new Polyline4(2).add(((LineSegment) item).start).add(((LineSegment) item).end));
            } else if (item != null) {
                throw new IllegalArgumentException("not a map line: " + item);
            }
        }
    }

    /**
     * The joined paths, each a new Polyline4. Two lines are joined where an end of one lies within
     * tolerance metres of an end of the other; a line may be turned round for that. Every line
     * ends up in exactly one path, and a line that meets no other stays a path of its own.
     */
    public BaseList buffer(double tolerance) {
        BaseList paths = new BaseList();
        if (this.lines.isEmpty()) {
            return paths;
        }
        EndIndex ends = new EndIndex(tolerance, this.lines.get(0).getPoint(0).latitude);
        for (int i = 0; i < this.lines.size(); i++) {
            ends.add(i, true, first(this.lines.get(i)));
            ends.add(i, false, last(this.lines.get(i)));
        }
        boolean[] used = new boolean[this.lines.size()];
        for (int i = 0; i < this.lines.size(); i++) {
            if (used[i]) {
                continue;
            }
            used[i] = true;
            List<GeoPoint> chain = points(this.lines.get(i));
            // Grows the tail first, then turns the chain round and grows the other end.
            for (int side = 0; side < 2; side++) {
                while (true) {
                    GeoPoint end = chain.get(chain.size() - 1);
                    End next = ends.find(end, used, tolerance);
                    if (next == null) {
                        break;
                    }
                    used[next.line] = true;
                    List<GeoPoint> more = points(this.lines.get(next.line));
                    if (!next.atStart) {
                        Collections.reverse(more);
                    }
                    chain.addAll(more.subList(1, more.size()));
                }
                Collections.reverse(chain);
            }
            paths.add(new Polyline4(chain));
        }
        return paths;
    }

    private static GeoPoint first(Polyline4 line) {
        return line.getPoint(0);
    }

    private static GeoPoint last(Polyline4 line) {
        return line.getPoint(line.size() - 1);
    }

    private static List<GeoPoint> points(Polyline4 line) {
        List<GeoPoint> points = new ArrayList<GeoPoint>(line.size());
        for (int i = 0; i < line.size(); i++) {
            points.add(line.getPoint(i));
        }
        return points;
    }

    private static final class End {
        final int line;
        final boolean atStart;
        final GeoPoint point;

        End(int line, boolean atStart, GeoPoint point) {
            this.line = line;
            this.atStart = atStart;
            this.point = point;
        }
    }

    /**
     * Line ends in a grid of cells about tolerance metres wide, so a search looks only at the
     * cells around a point.
     */
    private static final class EndIndex {
        private final double latCell;
        private final double lonCell;
        private final Map<Long, List<End>> cells = new HashMap<Long, List<End>>();

        EndIndex(double tolerance, double latitude) {
            double size = Math.max(tolerance, 0.01d);
            this.latCell = size / METERS_PER_DEGREE;
            this.lonCell = size / (METERS_PER_DEGREE * Math.max(0.01d, Math.cos(Math.toRadians(latitude))));
        }

        private long key(long row, long column) {
            return (row << 32) ^ (column & 0xFFFFFFFFL);
        }

        void add(int line, boolean atStart, GeoPoint point) {
            long row = (long) Math.floor(point.latitude / this.latCell);
            long column = (long) Math.floor(point.longitude / this.lonCell);
            List<End> list = this.cells.get(key(row, column));
            if (list == null) {
                list = new ArrayList<End>();
                this.cells.put(key(row, column), list);
            }
            list.add(new End(line, atStart, point));
        }

        /**
         * The nearest end of an unused line within tolerance of the point, or null.
         */
        End find(GeoPoint point, boolean[] used, double tolerance) {
            long row = (long) Math.floor(point.latitude / this.latCell);
            long column = (long) Math.floor(point.longitude / this.lonCell);
            End best = null;
            double bestDistance = tolerance;
            for (long r = row - 1; r <= row + 1; r++) {
                for (long c = column - 1; c <= column + 1; c++) {
                    List<End> list = this.cells.get(key(r, c));
                    if (list == null) {
                        continue;
                    }
                    for (End end : list) {
                        if (used[end.line]) {
                            continue;
                        }
                        double distance = point.distanceTo(end.point);
                        if (distance <= bestDistance) {
                            best = end;
                            bestDistance = distance;
                        }
                    }
                }
            }
            return best;
        }
    }
}
