package com.obsatro.online.sdk.common.internal;

import android.widget.ImageButton;

/**
 * Abstract base with no members beyond a no-argument constructor for subclasses.
 */
public abstract class ImageButtonBase extends ImageButton {

    /**
     * Passes a null Context to the ImageButton constructor.
     */
    protected ImageButtonBase() {
        super(null);
    }
}
