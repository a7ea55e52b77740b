package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.List;

/**
 * Route condition: restrict the route to the given sections of the network. This planner does
 * not support it, so RouteConditions refuses a set that holds one.
 */
public class SectionFilterCondition extends NamedItem {

    public final List sections = new ArrayList();

    public SectionFilterCondition(List sections) {
        super("SectionFilterCondition");
        this.sections.addAll(sections);
    }

    @Override
    public boolean matches() {
        return !this.sections.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof SectionFilterCondition && this.sections.equals(((SectionFilterCondition) other).sections);
    }
}
