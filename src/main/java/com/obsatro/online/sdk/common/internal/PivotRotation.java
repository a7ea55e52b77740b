package com.obsatro.online.sdk.common.internal;

/**
 * Represents a rotation around a specific pivot point by a known angle. This is
 * useful for rotating a single point or multiple points.
 */
public class PivotRotation {

	/**
	 * The pivot is copied into fields, so later changes to the Point2D passed in do not move it.
	 */
	final double pivotX;
	final double pivotY;
	final double angle;

	final double sin;
	final double cos;

	/**
	 * Constructs a pivot rotation with the specified pivot point and angle.
	 * 
	 * @param pivot the pivot point.
	 * @param angle the angle, must be specified in radians.
	 */
	public PivotRotation(Point2D pivot, double angle) {
		this.pivotX = pivot.xCoord;
		this.pivotY = pivot.yCoord;
		this.angle = angle;

		// Sine and cosine are computed once here, so repeated rotate calls do no trigonometry.
		sin = Math.sin(angle);
		cos = Math.cos(angle);
	}

	/**
	 * @param point the point to rotate
	 * @return the point that results from rotating the given point by the angle
	 * specified to {@link #PivotRotation(Point2D, double)}.
	 */
	public Point2D rotate(Point2D point) {
		// Move into pivot-relative coordinates, rotate, then move back. With pivot (1,1) and angle
		// π/2, point (2,1) gives relative (1,0), rotated (0,1), result (1,2).
		final double relX = point.xCoord - pivotX;
		final double relY = point.yCoord - pivotY;

		final double absX = relX * cos - relY * sin + pivotX;
		final double absY = relX * sin + relY * cos + pivotY;
		return new Point2D(absX, absY);
	}
}
