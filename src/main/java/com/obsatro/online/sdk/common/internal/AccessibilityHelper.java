package com.obsatro.online.sdk.common.internal;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.accessibility.AccessibilityManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Static helpers only; not meant to be instantiated.
 */
public abstract class AccessibilityHelper {

    /**
     * Registers a {@link TouchExplorationListener} wrapped in an
     * {@link AccessibilityManager.TouchExplorationStateChangeListener}.
     * @param manager responsible for holding accessibility state
     * @param listener instance to be registered for Touch events
     * @return true if it was successfully added or false otherwise
     * @see {@link AccessibilityManager#addTouchExplorationStateChangeListener}
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean addListener(AccessibilityManager manager,
                                      @NonNull TouchExplorationListener listener) {
        // A new wrapper per call is enough here: equals and hashCode delegate to the wrapped
        // listener, so removeListener's fresh wrapper matches the one added for the same listener.
        TouchExplorationListenerWrapper wrapper =
            new TouchExplorationListenerWrapper(listener);
        return manager.addTouchExplorationStateChangeListener(wrapper);
    }

    /**
     * Removes a {@link TouchExplorationListener} wrapped in an
     * {@link AccessibilityManager.TouchExplorationStateChangeListener}.
     * @param manager responsible for holding accessibility state
     * @param listener instance to be removed
     * @return true it was successfully removed or false otherwise
     * @see {@link AccessibilityManager#removeTouchExplorationStateChangeListener}
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static boolean removeListener(AccessibilityManager manager,
                                         @NonNull TouchExplorationListener listener) {
        TouchExplorationListenerWrapper wrapper =
            new TouchExplorationListenerWrapper(listener);
        return manager.removeTouchExplorationStateChangeListener(wrapper);
    }


    /**
     * Interface to be implemented in order to react to Touch events
     */
    public interface TouchExplorationListener {
        void onTouchExplorationStateChanged(boolean isAnyServiceRunning);
    }
    
    /**
     * Internal class that acts as a bridge between the public
     * {@link AccessibilityManager.TouchExplorationStateChangeListener} that takes an instance of
     * {@link TouchExplorationListener}
     * @see {@link TouchExplorationListener}
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static final class TouchExplorationListenerWrapper
        implements AccessibilityManager.TouchExplorationStateChangeListener {

        /**
         * Never null; equals, hashCode and the callback dereference it without checks.
         */
        @NonNull
        final TouchExplorationListener listener;

        TouchExplorationListenerWrapper(@NonNull TouchExplorationListener listener) {
            this.listener = listener;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }

            if (!(obj instanceof TouchExplorationListenerWrapper)) {
                return false;
            }

            TouchExplorationListenerWrapper other = (TouchExplorationListenerWrapper) obj;
            // Two wrappers are equal exactly when their wrapped listeners are equal.
            return listener.equals(other.listener);
        }

        @Override
        public int hashCode() {
            // Must stay consistent with equals, which compares only the listener.
            return listener.hashCode();
        }

        @Override
        public void onTouchExplorationStateChanged(boolean isAnyServiceRunning) {
            listener.onTouchExplorationStateChanged(isAnyServiceRunning);
        }
    }
}
