/*
 * Exposes the search_btn view id from the app's R class as a constant.
 */
package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

public abstract class ResourceIds13 {

    public static final int resourceId = R.id.search_btn;
}
