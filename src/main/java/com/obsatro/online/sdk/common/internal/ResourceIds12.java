/*
 * Exposes two Android view ids from R as constants; idSubtitle points at R.id.text.
 */
package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

public abstract class ResourceIds12 {
    public static final int idSubtitle = R.id.text;
    public static final int idTitle = R.id.title;
}
