/*
 * Crossing kinds, each bound to a fixed integer code; fromValue maps a stored code back to its
 * constant through a lookup map built once when the enum loads.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Map;

public enum CrossingType {
    NONE(0),
    LOCK(11),
    BRIDGE(12),
    CANOE_CARRY(13),
    FERRY(14),
    CABLE_FERRY(21),
    RAMP(15),
    AQUEDUCT(17),
    MOVABLE_BRIDGE(16),
    TUNNEL(19),
    RAPID(20),
    SAFETY_DOOR(18);

    /**
     * The map is filled from values(), so the codes must stay unique, or a later constant would
     * replace an earlier one.
     */
    private static final Map<Integer, CrossingType> map = buildValueMap();
    private final int value;

    CrossingType(int value) {
        this.value = value;
    }

    public static CrossingType fromValue(int value) {
        CrossingType object = map.get(value);
        // A code with no constant, for example 22, throws instead of returning null.
        if (object == null) {
            throw new IllegalArgumentException("illegal value: " + value);
        }
        return object;
    }

    private static Map buildValueMap() {
        Map map = new HashMap();
        for (CrossingType object : CrossingType.values()) {
            map.put(object.value, object);
        }
        return map;
    }

    public int getValue() {
        return value;
    }
}
