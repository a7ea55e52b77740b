/*
 * Holds a list of VesselReport objects under the name "reports", together with a moving flag that
 * may be true, false or null. fromJson builds a collection from a JSON node and tolerates bad
 * entries. Other methods filter reports by distance, interpolate each one to bounds and a time,
 * drop duplicates by a formatted key, or remove matching vessels. Some methods return new
 * collections that carry the moving flag over, while mergeFrom, replaceAll, keyBy and the remove
 * methods change this one; replaceAll and keyBy synchronize on the instance.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * A list of vessel reports.
 */
public class ReportCollection extends ZoneList implements Iterable {
    /**
     * Shared instance with moving set to false.
     */
    public static final ReportCollection EMPTY = new ReportCollection(false);
    /**
     * Null means the source JSON had no moving key.
     */
    public final Boolean moving;

    public ReportCollection(Boolean moving) {
        super("reports");
        this.moving = moving;
    }

    public ReportCollection(List items, Boolean moving) {
        super("reports", items);
        this.moving = moving;
    }

    /**
     * Defaults moving to true, unlike fromJson and EMPTY, which start from false.
     */
    public ReportCollection() {
        this(Boolean.TRUE);
    }

    // Factory

    public static ReportCollection fromJson(JsonNode2 src) {
        // Null input yields an empty collection with moving false.
        ReportCollection result = new ReportCollection(false);
        if (src == null)
            return result;
        try {
            TypedList items = src.getArray("reports");
            if (items == null) {
                Log2.error("cannot get array `reports` from " + src);
            } else
                for (int i = 0; i < items.size(); i++) {
                    JsonNode2 child = null;
                    try {
                        child = items.getElement(i);
                        VesselReport node = VesselReport.fromJson(child);
                        if (node != null)
                            result.add(node);
                        else Log2.error("Json import went wrong: " + child);
                    } catch (Exception e) {
                        // A failing element is logged and skipped, so one bad report does not drop
                        // the others.
                        Log2.exception("cannot process report: " + child, e);
                    }
                }
            // A missing key gives moving null, and a present key is read with null as its default;
            // both paths return a new collection through withMoving.
            if (src.getChild("moving") == null)
                return result.withMoving(null);
            return result.withMoving(src.getBoolean("moving", null));
        } catch (Exception e) {
            // On any other failure, the reports parsed so far are kept and moving stays false.
            Log2.error("error, current result.size(): " + result.size());
            Log2.exception("error from " + src, e);
            return result;
        }
    }

    // Data

    public ReportCollection mergeFrom(final ReportCollection report) {
        // Appends the other collection's reports and returns this for chaining.
        addCollection(report.items);
        return this;
    }

    /**
     * Makes this collection hold the reports of the other one instead of its own.
     */
    public synchronized ReportCollection replaceAll(final ReportCollection reports) {
        items.clear();
        items.addAll(reports.getItems());
        return this;
    }

    /**
     * Calls the callback with each report in turn, on the calling thread, over a copy of the
     * reports so the callback may change this collection.
     */
    public void forEachItem(Callback callback) {
        for (Object report : getItems()) {
            callback.onResult(report);
        }
    }

    /**
     * The reports within radius meters of the center, nearest first, at most maxCount of them (0
     * for all).
     */
    public ReportCollection nearbyReports(final GeoPoint center, final double radius, int maxCount) {
        ReportCollection result = new ReportCollection(moving);
        for (Object report : getItems()) {
            if (((VesselReport) report).getConfig().isWithinDistance(center, radius)) {
                result.add(report);
            }
        }
        result.sortByDistance(center, maxCount);
        return result;
    }

    /**
     * Keeps one report per key: of the reports the formatter gives the same key, only the first
     * stays.
     */
    public synchronized void keyBy(Formatter formatter) {
        // HashSet.add returns false for a key already seen, which triggers removal. For example,
        // keys A, B, A keep the first two reports and drop the third.
        Set<String> keys = new HashSet<>();
        Iterator i = items.iterator();
        while (i.hasNext()) {
            if (!keys.add(formatter.format(i.next()))) {
                i.remove();
            }
        }
    }

    @Override
    public ReportCollection copy() {
        return new ReportCollection(items, moving);
    }

    public ReportCollection mapRecords(Bounds bounds) {
        // Interpolates to the current time in epoch seconds.
        return mapRecordsWith(bounds, CalendarDate.nowEpochSeconds());
    }

    public ReportCollection mapRecordsWith(final Bounds bounds, final int nowSeconds) {
        final ReportCollection result = new ReportCollection(moving);
        forEachItem(new Callback() {
            @Override
            public void onResult(Object o) {
                onReport((VesselReport) o);
            }

            public void onReport(VesselReport r) {
                // Each report is interpolated to the bounds and time, and the result holds the
                // returned reports with this collection's moving flag.
                VesselReport rr = r.interpolateTo(bounds, nowSeconds);
                result.add(rr);
            }
        });
        return result;
    }

    @Override
    public int hashCode() {
        // The hash depends only on the items, not on the moving flag.
        return items.hashCode();
    }

    public void removeReport(VesselReport from) {
        Iterator i = iterator();
        while (i.hasNext()) {
            VesselReport next = (VesselReport) i.next();
            // Only the first matching vessel is removed, and the break stops iteration right after
            // the removal.
            if (next.isSameVessel(from)) {
                Log2.trace();
                i.remove();
                break;
            }
        }
    }


    public ReportCollection withMoving(Boolean newMoving) {
        // Because moving is final, changing it means building a new collection; this one is left
        // as it is.
        return new ReportCollection(getItems(), newMoving);
    }

    public void removeAll(ReportCollection from) {
        // Each report in from removes at most one matching vessel here.
        for (Object vm : from) removeReport((VesselReport) vm);
    }


    /** Keys each report by report.getNameAndMmsi(). */
    public void collectNames() {
        keyBy(new Formatter() {
            @Override
            public String format(Object o) {
                return nameOf((VesselReport) o);
            }
            public String nameOf(VesselReport r) {
                return r.getNameAndMmsi();
            }
        });
    }
}
