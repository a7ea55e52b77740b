/*
 * Holds integer mode and orientation constants, plus two arrays of Android framework attribute
 * ids: name, id and tag, or only name and tag.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class ViewAttrs {
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    public static final int ORIENTATION_ZERO = 0;
    public static final int ORIENTATION_ONE = 1;

    public final static int[] ID_ATTRS_FULL = {
            android.R.attr.name,
            android.R.attr.id,
            android.R.attr.tag
    };

    public final static int[] ID_ATTRS_NAME_TAG = {
            android.R.attr.name,
            android.R.attr.tag
    };
}
