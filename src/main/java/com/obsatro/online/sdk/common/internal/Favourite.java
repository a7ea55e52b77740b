/*
 * Favourite entry kept as attributes of an AttributeHolder, with its position stored as a rounded
 * string under "point" and its kind under "type". parseFavourite fills the name and point from a
 * "name;point" line, and getPoint parses the stored string back. toKey rebuilds a key from the
 * name and the precise form of that point. setType works with the owning FavouriteStore, which
 * clears its home before a new one is marked.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Map;

/**
 * An atomic favourite data object.
 */

public class Favourite extends AttributeHolder implements ObjectFactory {

    public enum FavouriteType {
        FAVOURITE,
        ROCK,
        DANGER,
        SHALLOW,
        FRIEND,
        HOME,
        FOOD,
        BUOY,
        FISHING_SPOT,
        ANCHORAGE,
        MOORING,
        DIVING,
        SWIMMING,
        CHARGING,
        SHOP,
        FUEL,
        DUMP,
        BEACH,
        HARBOUR,
        RAMP
    }

    public static final Favourite EMPTY = new Favourite("");;

    public Favourite(UserDataStore parent, String name, Map<String, Object> props) {
        super(parent, name, props);
    }

    public Favourite(String uuid) {
        super(null, uuid, null);
    }

    public boolean parseFavouriteLine(String line) {
        return parseFavourite(line, "");
    }

    public boolean parseFavourite(String line, String defpos) {

        if (line == null || line.isEmpty()) {
            return false;
        }

        String[] parts = line.trim().split(";");
        // String.split drops trailing empty fields, so "name;" yields one part and is rejected
        // like any line without exactly two fields.
        if (parts.length != 2) {
            return false;
        }

        try {
            // Both values are decoded before anything is stored, so a malformed name or point
            // leaves the object unchanged.
            String wrappedName = CsvUtil.unescape(parts[0]);
            GeoPoint pos = GeoPoint.parse(parts[1]);
            setPoint(pos);
            setWrappedName(wrappedName);
            return true;
        } catch (Exception e) {
            Log2.error("cannot convert favourite: " + line);
            return false;
        }
    }

    public GeoPoint getPoint() {
        String posStr = getStringOrDefault("point", null);
        try {
            return GeoPoint.parse(posStr);
        } catch (Exception e) {
            Log2.exception("point is invalid: " + posStr, e);
            return null;
        }
    }

    public FavouriteType getType() {
        // A missing type means FAVOURITE, and a stored name that matches no constant makes valueOf
        // throw IllegalArgumentException.
        return FavouriteType.valueOf(getStringOrDefault("type", FavouriteType.FAVOURITE.toString()));
    }

    public boolean isHome() {
        return getType() == FavouriteType.HOME;
    }

    public void setPoint(GeoPoint pos) {
        // Only the rounded form is kept, so getPoint later returns the rounded position, not the
        // one passed in.
        putString("point", pos.toStringRounded());
    }

    public boolean setType(FavouriteType type) {
        if (type == FavouriteType.HOME) {
            // The parent is cast to FavouriteStore here, and with no parent nothing is cleared.
            UserDataStore store = parent;
            if (store != null) {
                ((FavouriteStore)store).clearHome();
            }
        }
        return putString("type", type.toString());
    }

    public String toKey() {
        return CsvUtil.join(
                CsvUtil.escape(getName4()),
                getPoint().toStringPrecise()
        );
    }

    @Override
    public GeoPoint getConfig() {
        return getPoint();
    }

    /**
     * As GeoPoint.createSession, from this favourite's point.
     */
    @Override
    public DistanceBearing createSession(GeoPoint origin) {
        return getConfig().createSession(origin);
    }

}
