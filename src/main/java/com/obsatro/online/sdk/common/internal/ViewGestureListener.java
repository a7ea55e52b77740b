/*
 * Callback for a touched view paired with an Anchor; the abstract subtypes nested here are the
 * kinds of anchor a listener may receive.
 */
package com.obsatro.online.sdk.common.internal;

import android.view.View;

public interface ViewGestureListener {
    boolean onViewTouched(View view, Anchor anchor);

    abstract class Anchor {
    }

    abstract class Cell extends Anchor {
    }

    abstract class Frame extends Anchor {
    }

    abstract class Panel extends Anchor {
    }

    abstract class Pane extends Anchor {
    }

    abstract class Region2 extends Anchor {
    }

    abstract class Slot extends Anchor {
    }

    abstract class Tile extends Anchor {
    }
}
