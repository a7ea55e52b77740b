package com.obsatro.online.sdk.common.internal;

import com.dorlalor.navkid.R;

/**
 * View tag key under which ViewTagExtensionsKt stores a view model store owner.
 */
public abstract class TagIds {
    public static final int settingsTag = R.id.view_tree_view_model_store_owner;
}
