/*
 * Mutable holder of a tint list and a tint mode, each paired with a flag that records whether it
 * has been set.
 */
package com.obsatro.online.sdk.common.internal;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public class TintConfig {
   public ColorStateList tintList;
   public PorterDuff.Mode tintMode;
   public boolean hasTintMode;
   public boolean hasTintList;

   /**
    * Values and flags are cleared together, so no flag claims a value that is gone.
    */
   void reset() {
      this.tintList = null;
      this.hasTintList = false;
      this.tintMode = null;
      this.hasTintMode = false;
   }
}
