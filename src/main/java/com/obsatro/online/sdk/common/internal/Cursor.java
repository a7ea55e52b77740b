package com.obsatro.online.sdk.common.internal;

/**
 * The marker a rendered map image shows at its centre: none, a cross hair or a pin. The lower-case
 * name is the value of the "cursor" parameter of a tile request.
 */
public enum Cursor {
    NONE,
    CROSSHAIR,
    PIN
}
