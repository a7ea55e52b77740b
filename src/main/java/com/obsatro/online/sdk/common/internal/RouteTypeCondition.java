/*
 * A condition carrying a RouteType: matches ignores that value, while equals compares instances
 * only by it.
 */
package com.obsatro.online.sdk.common.internal;

/**
 * A matcher that always returns true unconditionally.
 */
public class RouteTypeCondition extends NamedItem {

    public final RouteType routeType;

    public RouteTypeCondition(RouteType routeType) {
        super("RouteTypeCondition");
        this.routeType = routeType;
    }

    @Override
    public boolean matches() {
        return true;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this)
            return true;
        if (obj instanceof RouteTypeCondition) {
            RouteTypeCondition pres = (RouteTypeCondition) obj;
            // Only routeType decides equality; the fixed name passed to the parent plays no part.
            if ( !this.routeType.equals( pres.routeType ) )
                {
                return false;
                }

            return true;
        }
        return false;
    }
}
