/*
 * Holds an Activity that the constructor checks is non-null, and exposes it together with type
 * queries.
 */
package com.obsatro.online.sdk.common.internal;

import android.app.Activity;

public class ActivityHolder {

  private final Object activity;

  public ActivityHolder(Activity activity) {
    Preconditions2.checkNotNull(activity, "Activity must not be null");
    this.activity = activity;
  }

  public final Activity getActivity() {
    return (Activity) activity;
  }

  public final BaseActivity getComponentActivity() {
    ActivityUtils.checkListener(activity);
    return null;
  }

  public final boolean isFragment() {
    return false;
  }

  public final boolean isActivity() {
    // True for any held Activity, because the constructor accepts only Activity values.
    return activity instanceof Activity;
  }
}
