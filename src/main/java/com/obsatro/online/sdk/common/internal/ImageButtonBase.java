package com.obsatro.online.sdk.common.internal;

import android.content.Context;
import android.widget.ImageButton;

/**
 * Abstract base with no members beyond a constructor for subclasses.
 */
public abstract class ImageButtonBase extends ImageButton {

    /**
     * Passes the subclass's Context to the ImageButton constructor.
     */
    protected ImageButtonBase(Context context) {
        super(context);
    }
}
