/*
 * A marker interface that extends Android's Menu and adds no methods of its own.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.Menu;

public interface AppMenu extends Menu {}
