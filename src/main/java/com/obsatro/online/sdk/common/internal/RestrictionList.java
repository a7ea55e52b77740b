package com.obsatro.online.sdk.common.internal;

import com.obsatro.online.sdk.common.internal.RouteRestriction.RestrictionType;

/**
 * The warnings of a route: one RouteRestriction per place where the route meets a restriction,
 * in the order the route builds them.
 */
public class RestrictionList extends BaseList {

    public RestrictionList() {
        super("restrictions");
    }

    /**
     * How many restrictions are of the given kind.
     */
    public int countType(RestrictionType type) {
        int count = 0;
        for (Object item : this) {
            if (((RouteRestriction) item).restriction == type) {
                ++count;
            }
        }
        return count;
    }

    /**
     * How many restrictions the test answers Boolean.TRUE for; any other answer, null included,
     * does not count.
     */
    public int countWhere(Transformer2 test) {
        int count = 0;
        for (Object item : this) {
            if (Boolean.TRUE.equals(test.transform(item))) {
                ++count;
            }
        }
        return count;
    }
}
