/*
 * Immutable four-sided inset value with final int fields, built only through the static factories
 * because the constructor is private. Every factory goes through of, which returns the shared NONE
 * instance for all-zero input. The class converts to and from android.graphics.Insets and reads
 * the four fields of a Rect as inset amounts. Equality and hashing use all four sides, so equal
 * values work as the same map key.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Insets;
import android.graphics.Rect;

public final class EdgeInsets {

    public static final EdgeInsets NONE = new EdgeInsets(0, 0, 0, 0);
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    private EdgeInsets(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    /**
     * Takes the larger value on each side, so (1,5,0,0) and (3,2,0,0) give (3,5,0,0), and two
     * all-zero inputs give NONE.
     */
    public static EdgeInsets max(EdgeInsets a, EdgeInsets b) {
        return of(Math.max(a.left, b.left),
                Math.max(a.top, b.top),
                Math.max(a.right, b.right),
                Math.max(a.bottom, b.bottom));
    }

    /**
     * Only all-zero input reuses NONE; any nonzero side gets a fresh instance, so callers must
     * compare with equals, not ==.
     */
    public static EdgeInsets of(int left, int top, int right, int bottom) {
        if (left == 0 && top == 0 && right == 0 && bottom == 0) {
            return NONE;
        } else {
            return new EdgeInsets(left, top, right, bottom);
        }
    }

    public static EdgeInsets fromRect(Rect rect) {
        return of(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static EdgeInsets fromInsets(Insets insets) {
        return of(insets.left, insets.top, insets.right, insets.bottom);
    }

    public Insets toInsets() {
        return InsetsFactory.createInsets(left, top, right, bottom);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (o != null && getClass() == o.getClass()) {
            EdgeInsets insets = (EdgeInsets) o;
            return bottom == insets.bottom
                    && left == insets.left
                    && right == insets.right
                    && top == insets.top;
        } else {
            return false;
        }
    }

    /**
     * Folds the sides in left, top, right, bottom order with multiplier 31, so (1,2,3,4) gives
     * ((1*31+2)*31+3)*31+4 = 31810.
     */
    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        return result;
    }

    @Override
    public String toString() {
        return "Insets{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                '}';
    }

    abstract static class InsetsFactory {
        static Insets createInsets(int left, int top, int right, int bottom) {
            return Insets.of(left, top, right, bottom);
        }
    }
}
