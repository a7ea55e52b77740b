/*
 * Parcelable subtype that adds only the string constant NULL.
 */
package com.obsatro.online.sdk.common.internal;

import android.os.Parcelable;

public abstract interface SafeParcelable
extends Parcelable
{
    public static final String NULL = "SAFE_PARCELABLE_NULL_STRING";
}
