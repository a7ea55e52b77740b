/*
 * Places a via point into an ordered list of route points so that the path from start through the
 * points to end is shortest. findBestViaIndex builds a candidate for each position with
 * insertViaAt and measures it with routeLengthThrough. chooseViaInsertion then builds the final
 * list at the winning index. Insertion reads the input list and returns a new ZoneList.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ViaPointUtils
{

    public ViaPointUtils()
    {
    }

    public static final ZoneList insertViaPoint(GeoPoint start, GeoPoint end, ZoneList zoneList, GeoPoint viaPoint)
    {
        if (zoneList.isEmpty())
        {
            // With no points there is only one position, so start and end are not consulted.
            ZoneList list = new ZoneList();
            list.addPoint(viaPoint);
            return list;
        } else
        {
            return chooseViaInsertion(start, end, zoneList, viaPoint);
        }
    }

    public static final ZoneList insertViaAt(BaseList locations, GeoPoint newPoint, int insertAfter)
    {
        // Valid indices run from 0 to size inclusive; for [A, B], index 1 gives [A, V, B] and
        // index 2 gives [A, B, V].
        if (insertAfter < 0 || insertAfter > locations.size())
            throw new IllegalArgumentException((new StringBuilder()).append("index out of range for adding via: ").append(insertAfter).toString());
        ZoneList result = new ZoneList();
        for (int index = 0; index < insertAfter; index++)
            result.addPoint((GeoPoint)locations.get(index));

        result.addPoint(newPoint);
        for (; insertAfter < locations.size(); insertAfter++)
            result.addPoint((GeoPoint)locations.get(insertAfter));

        return result;
    }

    public static boolean tryInsertVia(ZoneList list, GeoPoint center, int radius)
    {
        return list.removeOutside(center, radius);
    }

    public static final int findBestViaIndex(GeoPoint from, GeoPoint to, ZoneList constraints, GeoPoint via)
    {
        double bestLength = 1.7976931348623157E+308D;
        int bestIndex = 0;
        // size + 1 positions are tried. The strict comparison keeps the earliest index among equal
        // lengths, and the MAX_VALUE start lets any finite length win.
        for (int index = 0; index < constraints.size() + 1; index++)
        {
            ZoneList candidate = insertViaAt(constraints, via, index);
            double length = routeLengthThrough(from, to, constraints, candidate);
            if (length < bestLength)
            {
                bestIndex = index;
                bestLength = length;
            }
        }

        return bestIndex;
    }


    private static final ZoneList chooseViaInsertion(GeoPoint start, GeoPoint end, ZoneList zoneList, GeoPoint nearbyPoint)
    {
        int bestIndex = findBestViaIndex(start, end, zoneList, nearbyPoint);
        Log2.debugDump((new StringBuilder()).append("using via at index ").append(bestIndex).toString());
        return insertViaAt(zoneList, nearbyPoint, bestIndex);
    }

    private static double routeLengthThrough(GeoPoint start, GeoPoint end, ZoneList constraints, BaseList route)
    {
        // route always contains the via, so its first and last elements exist.
        double length = start.distanceTo((GeoPoint)route.get(0));
        for (int index = 0; index < route.size() - 1; index++)
            length += ((GeoPoint)route.get(index)).distanceTo((GeoPoint)route.get(index + 1));

        length += ((GeoPoint)route.get(route.size() - 1)).distanceTo(end);
        return length;
    }
}
