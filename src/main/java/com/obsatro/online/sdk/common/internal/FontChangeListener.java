/*
 * Callback base for font changes: subclasses receive each new text size, and each new typeface
 * with a flag saying whether to animate the change.
 */
package com.obsatro.online.sdk.common.internal;

import android.graphics.Typeface;

public abstract class FontChangeListener {
  public abstract void onTextSizeChanged(int size);

  public abstract void onTypefaceChanged(Typeface typeface, boolean animate);
}
