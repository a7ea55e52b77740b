/*
 * Friend entry stored as attributes: name, MMSI, warning distance and a real-friend flag.
 * parseFriend reads them from a four-field "name;mmsi;distance;flag" line through the setters, and
 * toKey writes them in the same order. When a value is absent, the getters fall back to an empty
 * MMSI, a distance of 1500 and true.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.Map;

/**
 * An atomic friend data object.
 */

public class Friend extends AttributeHolder {

    public static final Friend EMPTY = new Friend(null, null, null);

    public Friend(UserDataStore parent, String name, Map<String, Object> props) {
        super(parent, name, props);
    }

    public boolean parseFriend(String line, String sysdef) {

        if (line == null || line.isEmpty()) {
            return false;
        }

        String[] parts = line.trim().split(";");
        if (parts.length != 4) {
            return false;
        }

        try {
            setWrappedName(CsvUtil.unescape(parts[0]));
            setMmsi(parts[1]);
            // The setters run in order, so a non-numeric distance throws after the name and MMSI
            // are already set, and only the flag stays untouched.
            setWarningDistance(Integer.parseInt(parts[2]));
            // Only the exact lowercase text "true" sets the flag; "TRUE" or "yes" store false.
            setRealFriend(parts[3].equals(Boolean.TRUE.toString()));
            return true;
        } catch (Exception e) {
            Log2.error("cannot convert friend: " + line);
            return false;
        }
    }

    public String getMmsi() {
        return getProperty("mmsi", "");
    }

    public int getWarningDistance() {
        return getInt("warningdistance", 1500);
    }

    public boolean isWithinWarningDistance(double distance) {
        // The comparison is strict: at the default of 1500, a distance of exactly 1500 is not
        // within.
        return (distance < getWarningDistance());
    }

    public boolean isRealFriend() {
        return getBoolean("realfriend", true);
    }

    /**
     * Convert this friend to a minimal vessel report.
     *
     * @return a VesselReport object.
     */
    public VesselReport toBoat() {
        // Only the name and MMSI carry over; every other field is an empty, zero or placeholder
        // value.
        return new VesselReport(
                "",
                0,
                GeoPoint.ZERO,
                BoatType.CRUISER,
                FuelType.WIND,
                getName4(),
                getMmsi(),
                "",
                0.0d,
                0.0d,
                0.0d,
                0.0d,
                "",
                GeoPoint.ZERO,
                "",
                0,
                0.0d,
                0.0d,
                0.0d,
                null,
                "",
                DataSource.ANY,
                "",
                0L,
                null);
    }

    public Friend setRealFriend(boolean realFriend) {
        putBoolean("realfriend", realFriend);
        return this;
    }

    public Friend setMmsi(String mmsi) {
        // we ignore the method return value
        putString("mmsi", mmsi.trim());
        return this;
    }

    public Friend setWarningDistance(int warningDistance) {
        // Stored as a long but read back through getInt.
        putLong("warningdistance", warningDistance);
        return this;
    }

    public String toKey() {
        return CsvUtil.join(
                CsvUtil.escape(getName4()),
                getMmsi(),
                getWarningDistance(),
                isRealFriend()
        );
    }

}
