package com.obsatro.online.sdk.common.internal;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class RotationGestureDetector extends FlingDetector {

	/**
	 * A simple abstract stub implementation of
	 * {@link OnRotationGestureListener}.
	 *
	 */
	public static abstract class SimpleRotationGestureListener implements
			OnRotationGestureListener {
	}

	/**
	 * Listener which can be registered with a {@link RotationGestureDetector}
	 * to receive callbacks.
	 *
	 */
	public interface OnRotationGestureListener {

		/**
		 * Called whenever a tracked gesture updates.
		 *
		 * @param gesture the source gesture detector
		 * @param deltaGrads the delta of the gesture since the last movement
		 *        event
		 * @param totalGrads the total value of the gesture
		 * @return {@code true} if the gesture was consumed, {@code false}
		 *         otherwise.
		 * @see #onRotationBegin(RotationGestureDetector)
		 */
		boolean onRotate(RotationGestureDetector gesture, float deltaGrads,
				float totalGrads);

		/**
		 * Called when a gesture is (conceivably) starting.
		 *
		 * @param gesture the source gesture detector.
		 * @return {@code true} if the gesture should be started, {@code false}
		 *         otherwise to abort.
		 */
		boolean onRotationBegin(RotationGestureDetector gesture);

		/**
		 * Called when a gesture has ended normally. An ended gesture represents
		 * a fully completed gesture (!) in which more motion events are no
		 * longer applicable.
		 *
		 * @param gesture the source gesture detector.
		 * @param velocityX the x velocity
		 * @param velocityY the y velocity
		 */
		void onRotationEnd(RotationGestureDetector gesture, float velocityX,
				float velocityY);
	}

	/**
	 * One set is shared by every detector, and createPointerSet returns this same instance.
	 */
	private static final Set required;

	static {
		final Set tempSet = new HashSet();
		tempSet.add(3);
		required = tempSet;
	}

	private float angleThreshold;
	private float minRotation;

	float rotation;
	float deltaRotation;

	public RotationGestureDetector(Context context, GestureOptions options) {
		super(context, options);
	}

	@Override
	protected Set createPointerSet() {
		return required;
	}

	/**
	 * The change in the average y of the first two tracked pointers between the previous and
	 * current event. Previous y values 100 and 120 (average 110) and current 104 and 126 (average
	 * 115) give 5. This needs at least two ids in pointerIds.
	 */
	float computeYSpanDelta() {
		final float prevAvg = (getPreviousEvent()
				.getY(getPreviousEvent().findPointerIndex((Integer) pointerIds.get(0))) + getPreviousEvent()
				.getY(getPreviousEvent().findPointerIndex((Integer) pointerIds.get(1)))) / 2;
		final float curAvg = (getCurrentEvent().getY(
				getCurrentEvent().findPointerIndex((Integer) pointerIds.get(0))) + getCurrentEvent()
				.getY(getCurrentEvent().findPointerIndex((Integer) pointerIds.get(1)))) / 2;

		return curAvg - prevAvg;
	}

	/**
	 * Math.abs(atan2) folds the angle into 0..180 degrees, so a line pointing either way counts.
	 * With threshold 20, an angle of 170 passes because 180 - 170 = 10.
	 */
	boolean isNearlyHorizontal() {
		UnorderedIntPair unorderedInt = new UnorderedIntPair((Integer) pointerIds.get(
				0), (Integer) pointerIds.get(1));
		final PointerDistance vec = (PointerDistance) pointerDistances.get(unorderedInt);

		final double horzAngle = Math.toDegrees(Math.abs(Math.atan2(vec.getCurrentDiffY(),
				vec.getCurrentDiffX())));
		return horzAngle <= angleThreshold
				|| 180 - horzAngle <= angleThreshold;
	}

	/**
	 * Sets the angle, measured in degrees, beyond which the gesture detector
	 * will cancel a gesture based on irrelevant movement.
	 *
	 * @param degrees An angle in degrees.
	 */
	public void setAngleThreshold(float degrees) {
		angleThreshold = degrees;
	}

	/**
	 * Sets the minimum rotation the gesture must reach before it is
	 * considered to begin.
	 *
	 * @param degrees the minimum rotation.
	 */
	public void setMinRotation(float degrees) {
		minRotation = degrees;
	}

	/**
	 * Sets the minimum rotation, read from a dimension resource, the gesture
	 * must reach before it is considered to begin.
	 *
	 * @param resId a dimension resource holding the minimum rotation
	 */
	public void setMinRotationResource(int resId) {
		setMinRotation(context.getResources()
				.getDimension(resId));
	}

	/**
	 * The accumulated rotation and the superclass threshold must both be met.
	 */
	@Override
	protected boolean isTouchAllowed(int numPointers) {
		return Math.abs(rotation) >= minRotation
				&& super.isTouchAllowed(numPointers);
	}

	/**
	 * The delta is added on every move, even before tracking starts, so the threshold check sees
	 * the total since the last reset. While active, a nonzero delta goes to onRotate and its
	 * return value is the result. Otherwise, passing the threshold starts tracking only if
	 * onRotationBegin agrees.
	 */
	@Override
	protected boolean analyzeMovement() {
		super.analyzeMovement();

		deltaRotation = computeYSpanDelta();
		rotation += deltaRotation;

		if (isActive() && deltaRotation != 0)
			return ((OnRotationGestureListener) listener).onRotate(this,
					deltaRotation, rotation);

		if (isTouchAllowed(3))
			if (((OnRotationGestureListener) listener).onRotationBegin(this)) {
				startTracking();
				return true;
			}

		return false;
	}

	/**
	 * Abort once the line between the two pointers tilts past the angle threshold.
	 */
	@Override
	protected boolean shouldAbort() {
		return super.shouldAbort() || !isNearlyHorizontal();
	}

	@Override
	protected void reset() {
		super.reset();
		rotation = 0f;
	}

	@Override
	protected void stopTracking() {
		super.stopTracking();
		((OnRotationGestureListener) listener).onRotationEnd(this, velocityX,
				velocityY);
	}
}
