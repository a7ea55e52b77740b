package com.obsatro.online.sdk.common.internal;

/**
 * A map error the user reported: its number, how far its handling got, the day it was reported,
 * the user's description, the map team's answer (null or empty while there is none) and the place
 * it concerns.
 */
public class MapIssue {

    public enum Status {
        REPORTED,
        IN_PROGRESS,
        SOLVED
    }

    public final int id;
    public final Status status;
    /** The day of the report, as the issue service gives it. */
    public final String date;
    public final String description;
    public final String answer;
    public final GeoPoint location;

    public MapIssue(int id, Status status, String date, String description, String answer, GeoPoint location) {
        this.id = id;
        this.status = status == null ? Status.REPORTED : status;
        this.date = date == null ? "" : date;
        this.description = description == null ? "" : description;
        this.answer = answer;
        this.location = location == null ? GeoPoint.ZERO : location;
    }
}
