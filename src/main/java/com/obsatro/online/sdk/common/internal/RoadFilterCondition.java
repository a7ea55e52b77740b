package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Route condition: the navigation rule areas (RuleType) the skipper wants warnings for and to
 * avoid. ConditionSet merges nothing here; a later instance replaces an earlier one.
 */
public class RoadFilterCondition extends NamedItem {
    private final Set filters = new HashSet();

    public RoadFilterCondition(BaseList filters) {
        super("RoadFilterCondition");
        this.filters.addAll(filters.getItems());
    }

    /**
     * Parses a comma separated list of rule codes, e.g. "sea, tss,BVSP" gives SEA and TSS. Codes
     * match the rule names case-insensitively; unknown codes and NONE are dropped.
     */
    public RoadFilterCondition(String filters) {
        this(parseFilters(filters));
    }

    public static BaseList parseFilters(String value) {
        BaseList result = new BaseList();
        for (String part : value.split(",")) {
            RuleType rule = parseFilter(part.trim());
            if (rule != RuleType.NONE && !result.contains(rule)) {
                result.add(rule);
            }
        }
        return result;
    }

    private static RuleType parseFilter(String code) {
        for (RuleType rule : RuleType.values()) {
            if (rule.name().equalsIgnoreCase(code)) {
                return rule;
            }
        }
        return RuleType.NONE;
    }

    public BaseList getFilters() {
        return new BaseList(this.filters);
    }

    @Override
    public boolean matches() {
        return !this.filters.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof RoadFilterCondition && this.filters.equals(((RoadFilterCondition) other).filters);
    }
}
