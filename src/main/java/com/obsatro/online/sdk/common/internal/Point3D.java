/*
 * Extends a GeoPoint with three final double axes. withX, withY and withZ return a new point built
 * on this one as base, with one axis changed. Equality needs exactly equal axes and equal
 * getConfig() values. hashCode truncates each axis to int, so points that pass equals always get
 * the same hash.
 */
package com.obsatro.online.sdk.common.internal;

public class Point3D extends GeoPoint
{

    public static final Point3D ORIGIN2 = new Point3D();

    public final double xAxis;
    public final double yAxis;
    public final double zAxis;

    public Point3D(GeoPoint baseGeopoint, double x, double y, double z) {
        super(baseGeopoint);
        xAxis = x;
        yAxis = y;
        zAxis = z;
    }

    @Override
    public boolean isOrigin()
    {
        // True only for a point equal to ORIGIN2: every axis 0.0 and a config equal to that of a
        // point built on GeoPoint.ZERO.
        return equals(ORIGIN2);
    }

    public String toString3()
    {
        // Truncates rather than rounds, so an x of 2.6 prints as 2 while getXInt returns 3; z is
        // not printed.
        return "TTT=" + (int) xAxis + " DTT=" + (int) yAxis;
    }

    @Override
    public boolean equals(Object that)
    {
        if (that == this)
            return true;
        if (!(that instanceof Point3D))
            return false;
        Point3D gpnt = (Point3D) that;
        if (xAxis != gpnt.xAxis)
            return false;
        if (yAxis != gpnt.yAxis)
            return false;
        if (zAxis != gpnt.zAxis)
            return false;
        if (!getConfig().equals(gpnt.getConfig()))
            return false;
        return true;
    }

    @Override
    public int hashCode()
    {
        return getConfig().hashCode()
            + (int) xAxis * 31
            + (int) yAxis * 31 * 31
            + (int) zAxis * 31 * 31 * 31;
    }

    public int getXInt()
    {
        return (int) Math.round(xAxis);
    }

    public int getYInt()
    {
        return (int) Math.round(yAxis);
    }

    public Point3D() {
        this(GeoPoint.ZERO, 0.0D, 0.0D, 0.0D);
    }

    public Point3D withZ(double newZ)
    {
        return new Point3D(this, xAxis, yAxis, newZ);
    }

    public Point3D withX(double newX)
    {
        return new Point3D(this, newX, yAxis, zAxis);
    }

    public Point3D withY(double newY)
    {
        return new Point3D(this, xAxis, newY, zAxis);
    }
}
