/*
 * Named condition holding a list of arcs; it matches only when that list is non-empty, and two
 * conditions are equal when their arc lists are equal.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.List;

public class AvoidArcCondition extends NamedItem {
    public final List arcs;

    @Override
    public boolean matches() {
        return !this.arcs.isEmpty();
    }

    public AvoidArcCondition(List arcs) {
        super("AvoidArcConditionForAlternative");
        this.arcs = arcs;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof AvoidArcCondition)) {
            return false;
        }
        AvoidArcCondition that = (AvoidArcCondition) o;
        // Equality rests on the list alone, since every instance has the same fixed name.
        if (!this.arcs.equals(that.arcs)) {
            return false;
        }
        return true;
    }
}
