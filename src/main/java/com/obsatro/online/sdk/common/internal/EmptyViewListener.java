/*
 * Implements both ViewListener callbacks as no-ops, so subclasses override only what they need.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public abstract class EmptyViewListener implements ViewListener {
   @Override
   public void onViewAttached(View v) {
   }

   @Override
   public void onViewDetached(View v) {
   }
}
