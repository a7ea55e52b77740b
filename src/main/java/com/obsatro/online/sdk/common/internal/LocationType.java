/*
 * Enumerates kinds of map location and translates between two external integer code sets and an
 * internal value. fromCode and fromLegacyCode turn incoming codes into constants, and toCodes goes
 * the other way for the first code set. The predicates and getAdminOrder switch on the constructor
 * value, which is a separate numbering: fromCode(23) yields TUNNEL, whose value is 19, while
 * isAqueduct tests value 23. compareAdmin ranks administrative types and consults getAdminOrder
 * only after both sides pass isAdministrative.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public enum LocationType {
    CANAL(1) {
    },
    RAMP(2) {
    },
    CITY(3) {
    },
    INDUSTRIAL(4) {
    },
    POI(5) {
    },
    ISLAND(6) {
    },
    SAND_BANK(7) {
    },
    PARK(8) {
    },
    LOCK(11) {
    },
    BRIDGE(12) {
    },
    FERRY(13) {
    },
    AIRPORT(14) {
    },
    ROAD(15) {
    },
    RAILWAY(16) {
    },
    CANOE_CARRY(17) {
    },
    SPECIAL_AREA(18) {
    },
    TUNNEL(19) {
    },
    MUNICIPALITY(20) {
    },
    PROVINCE(21) {
    },
    AIRSTRIP(22) {
    },
    AQUEDUCT(23) {
    },
    COUNTRY(24) {
    },
    STATE(25) {
    },
    BUILDING(26) {
    },
    RAPID(27) {
    },
    POINT(58) {
    },
    AREA(59) {
    },
    WATER_AREA(70) {
    },
    SEA(82) {
    },
    HARBOUR(74) {
    },
    BORDER(75) {
    },
    JETTY(76) {
    },
    SEPARATOR(77) {
    },
    MAPCODE(78) {
    },
    TSS(80) {
    },
    CROSSING(81) {
    },
    HIGH_SPEED(83) {
    },
    SHALLOW(84) {
    },
    CAPE(85) {
    },
    SHIP(79) {
    };

    /**
     * Internal number given to each constant and tested by the predicates; it differs from
     * fromCode's input, for example CITY has value 3 but code 33.
     */
    private final int value;

    LocationType(int value) {
        this.value = value;
    }

    /**
     * Several codes share one constant, for example 4, 5, 7, 8, 9 and 10 all give CANAL, and 30
     * gives ROAD. Any code not listed, such as 1 or 28, throws IllegalArgumentException, and
     * toCodes on the result returns the whole group rather than the original code.
     */
    public static LocationType fromCode(int taTLocationTypeCode) {
        switch (taTLocationTypeCode) {
            case 4:
            case 5:
            case 7:
            case 8:
            case 9:
            case 10:
                return CANAL;
            case 21:
            case 29:
            case 30:
                return ROAD;
            case 22:
            case 31:
            case 37:
            case 41:
            case 56:
                return WATER_AREA;
            case 23:
                return TUNNEL;
            case 24:
            case 35:
                return PARK;
            case 25:
                return BORDER;
            case 26:
                return RAILWAY;
            case 27:
            case 32:
                return ISLAND;
            case 33:
                return CITY;
            case 34:
                return SPECIAL_AREA;
            case 36:
            case 44:
            case 45:
                return JETTY;
            case 38:
                return SHALLOW;
            case 39:
                return INDUSTRIAL;
            case 40:
                return SEPARATOR;
            case 43:
                return BUILDING;
            case 49:
                return STATE;
            case 50:
                return HARBOUR;
            case 51:
                return AIRPORT;
            case 52:
                return AIRSTRIP;
            case 53:
                return MUNICIPALITY;
            case 54:
                return PROVINCE;
            case 55:
                return COUNTRY;
            case 57:
                return AREA;
            case 59:
                return SAND_BANK;
            case 61:
                return TSS;
            case 62:
                return CROSSING;
            default:
                throw new IllegalArgumentException("Illegal value: " + taTLocationTypeCode);
        }
    }

    /**
     * Returns 0 whenever either side is not administrative, so the throwing default of
     * getAdminOrder is never reached; a 0 result therefore does not mean equal rank.
     * compareAdmin(CITY, COUNTRY) compares 2 with 6 and is negative.
     */
    public static int compareAdmin(LocationType a, LocationType b) {
        if (a.isAdministrative() && b.isAdministrative()) {
            return Integer.compare(a.getAdminOrder(), b.getAdminOrder());
        }
        return 0;

    }

    /**
     * Separate code set in which 12 and 16 both give BRIDGE and 14 gives FERRY, whose value is 13.
     * The value 18 and anything outside 11 to 20 is passed to Log2.error and then throws.
     */
    public static LocationType fromLegacyCode(int value) {
        switch (value) {
            case 11:
                return LOCK;
            case 12:
            case 16:
                return BRIDGE;
            case 13:
                return CANOE_CARRY;
            case 14:
                return FERRY;
            case 15:
                return RAMP;
            case 17:
                return AQUEDUCT;
            case 19:
                return TUNNEL;
            case 20:
                return RAPID;
            default:
                Log2.error("Illegal value: " + value);
                throw new IllegalArgumentException("Illegal value: " + value);
        }
    }

    /**
     * Expands LocationTypes into the fromCode codes they cover, as boxed Integers in a new
     * HashSet, and an empty input returns an empty set at once. Constants with no case, such as
     * LOCK or BRIDGE, and those with an empty case, such as POI, POINT, JETTY and RAMP, add
     * nothing, so a non-empty input can give an empty result.
     */
    public static final Set toCodes(Set types) {
        Set ret = new HashSet();
        if (types.isEmpty()) return ret;
        Iterator iterator = types.iterator();
        while (iterator.hasNext()) {
            // Each element must be a LocationType, or the cast throws ClassCastException.
            LocationType tp = (LocationType) iterator.next();
            switch (tp) {
                case CITY:
                    ret.add(33);
                    break;
                case ISLAND:
                    ret.add(32);
                    break;
                case SAND_BANK:
                    ret.add(59);
                    break;
                case PARK:
                    ret.add(35);
                    ret.add(24);
                    break;
                case POI:
                default:
                    break;
                case CANAL:
                    // WATER_AREA also produces 22, and fromCode maps 22 to WATER_AREA, so CANAL
                    // does not round-trip through this code.
                    ret.add(22);
                    ret.add(10);
                    ret.add(9);
                    ret.add(8);
                    ret.add(7);
                    ret.add(5);
                    ret.add(4);
                    break;
                case AIRPORT:
                    ret.add(51);
                    break;
                case ROAD:
                    ret.add(21);
                    ret.add(29);
                    ret.add(30);
                    break;
                case RAILWAY:
                    ret.add(26);
                    break;
                case SPECIAL_AREA:
                    ret.add(34);
                    break;
                case TUNNEL:
                    ret.add(23);
                    break;
                case MUNICIPALITY:
                    ret.add(53);
                    break;
                case PROVINCE:
                    ret.add(54);
                    break;
                case AIRSTRIP:
                    ret.add(52);
                    break;
                case COUNTRY:
                    ret.add(55);
                    break;
                case STATE:
                    ret.add(49);
                    break;
                case BUILDING:
                    ret.add(43);
                    break;
                case WATER_AREA:
                    ret.add(31);
                    ret.add(41);
                    ret.add(22);
                    ret.add(37);
                    //add HARBOUR
                    ret.add(50);
                    break;
                case POINT:
                    break;
                case SEA:
                    ret.add(56);
                    break;
                case HARBOUR:
                    ret.add(50);
                    break;
                case TSS:
                    ret.add(61);
                    break;
                case CROSSING:
                    ret.add(62);
                    break;
                case HIGH_SPEED:
                    // Shares code 34 with SPECIAL_AREA, and fromCode(34) returns SPECIAL_AREA.
                    ret.add(34);
                    break;
                case JETTY:
                    // Emits nothing, although fromCode maps 36, 44 and 45 to JETTY.
                    break;
                case INDUSTRIAL:
                    ret.add(39);
                    break;
                case RAMP:
                    break;
                case SHALLOW:
                    ret.add(38);
                    break;
            }
        }
        return ret;
    }

    /**
     * Builds a fresh HashSet with the same codes as toCodes by unboxing each element and boxing it
     * again with Integer.valueOf.
     */
    public static final Set toBoxedCodes(Set tpSet) {
        Set ret = new HashSet();
        Iterator iterator = toCodes(tpSet).iterator();
        while (iterator.hasNext()) {
            int i = ((Integer) iterator.next()).intValue();
            ret.add(Integer.valueOf(i));
        }
        return ret;
    }

    /**
     * Ranks CITY 2, MUNICIPALITY 3, PROVINCE 4, STATE 5 and COUNTRY 6; any other type throws, so
     * check isAdministrative first.
     */
    public int getAdminOrder() {
        switch (this.value) {
            case 3:
                return 2;
            case 20:
                return 3;
            case 21:
                return 4;
            case 24:
                return 6;
            case 25:
                return 5;
            default:
                throw new IllegalArgumentException("no admin order for " + this);
        }
    }

    public int compareAdminTo(LocationType o) {
        return compareAdmin(this, o);
    }

    /**
     * True only for CITY, MUNICIPALITY, PROVINCE, COUNTRY and STATE, the same set getAdminOrder
     * handles.
     */
    public boolean isAdministrative() {
        switch (this.value) {
            case 3:
            case 20:
            case 21:
            case 24:
            case 25:
                return true;
            default:
                return false;
        }
    }

    public boolean isAqueduct() {
        return this.value == 23;
    }

    /**
     * True for CANAL, ROAD, RAILWAY and TUNNEL, matched by their values 1, 15, 16 and 19.
     */
    public boolean isCanalLike() {
        switch (this.value) {
            case 1:
            case 15:
            case 16:
            case 19:
                return true;
            default:
                return false;
        }
    }

    public boolean isBridge() {
        return this.value == 12;
    }

    public boolean isLock() {
        return this.value == 11;
    }

    /**
     * False for CANAL, POI, LOCK, BRIDGE, FERRY, ROAD, RAILWAY, CANOE_CARRY, TUNNEL, AQUEDUCT,
     * POINT, JETTY, SEPARATOR and SHIP; any constant not listed falls to the default and is
     * routable.
     */
    public boolean isRoutable() {
        switch (this.value) {
            case 0:
            case 1:
            case 5:
            case 11:
            case 12:
            case 13:
            case 15:
            case 16:
            case 17:
            case 19:
            case 23:
            case 58:
            case 76:
            case 77:
            case 79:
                return false;
            default:
                return true;
        }
    }

    /**
     * True only for RAMP, LOCK, BRIDGE, FERRY, CANOE_CARRY and AQUEDUCT; unlisted constants
     * default to false, unlike in isRoutable.
     */
    public boolean isCrossable() {
        switch (this.value) {
            case 2:
            case 11:
            case 12:
            case 13:
            case 17:
            case 23:
                return true;
            default:
                return false;
        }
    }
}
