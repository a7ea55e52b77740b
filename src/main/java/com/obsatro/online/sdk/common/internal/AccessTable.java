package com.obsatro.online.sdk.common.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * Which kinds of vessel the waterways let in, and how much slower a kind of vessel goes per kind
 * of passage.
 * <p>
 * An arc's access code (see Arc.getAccessCode) is 0 for waterways open to every kind of vessel.
 * Otherwise it is a set of bits, one per kind of vessel: bit n stands for the BoatType with code
 * n, and only the kinds whose bit is set may pass.
 */
public abstract class AccessTable {

    /**
     * Waterway types run from 0 up to this value.
     */
    public static final int MAX_WATERWAY_TYPE = 63;

    public static boolean isAllowed(BoatType vehicleType, int accessCode) {
        if (accessCode == 0) {
            return true;
        }
        int code = vehicleType.getCode();
        return code >= 0 && code < 32 && (accessCode & (1 << code)) != 0;
    }

    /**
     * The waterway types (indexes into the result) a kind of vessel may use. The map tells no
     * waterway type apart by vessel kind, so every type is open; a vessel's size is checked
     * against each passage's width, depth and clearance instead.
     *
     * @param canBeLifted whether the vessel can be carried past an obstacle, as a canoe can
     */
    public static boolean[] getAllowedClasses(BoatType vehicleType, boolean canBeLifted) {
        boolean[] allowed = new boolean[MAX_WATERWAY_TYPE + 1];
        for (int type = 0; type <= MAX_WATERWAY_TYPE; type++) {
            allowed[type] = true;
        }
        return allowed;
    }

    /**
     * Extra time factors per kind of passage (keyed by Integer) for a kind of vessel; a passage
     * kind without an entry adds nothing. No passage kind is known to slow one kind of vessel
     * more than another, so the table is empty.
     */
    public static Map delaysFor(BoatType vehicleType) {
        return new HashMap();
    }
}
