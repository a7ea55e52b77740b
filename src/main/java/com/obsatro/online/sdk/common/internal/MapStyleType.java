package com.obsatro.online.sdk.common.internal;

/**
 * The map styles that MapStyle.createStyle can build. Only BASIC has a separate night variant.
 */
public enum MapStyleType {
    BASIC,
    TOMMY,
    GOGO,
    HERO,
    OCEAN,
    STREET,
    AQUI,
    FORMAL,
    TOPO,
    NATURE,
    TRANSPARENT,
    DETAILS,
    VISITOR
}
