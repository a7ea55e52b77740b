package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Route condition: a set of named avoid options. ConditionSet merges further instances into the
 * one it holds, so the options of all of them add up.
 */
public class AvoidOptionsCondition extends NamedItem {
    private final Set options = new HashSet();

    public AvoidOptionsCondition(BaseList options) {
        super("AvoidOptionsCondition");
        this.options.addAll(options.getItems());
    }

    /**
     * Comma separated option names; blanks are dropped and case is ignored (kept upper case).
     */
    public AvoidOptionsCondition(String options) {
        this(parseOptions(options));
    }

    public static BaseList parseOptions(String value) {
        BaseList result = new BaseList();
        for (String part : value.split(",")) {
            String option = part.trim().toUpperCase(java.util.Locale.ROOT);
            if (!option.isEmpty()) {
                result.add(option);
            }
        }
        return result;
    }

    public void addOptions(BaseList options) {
        this.options.addAll(options.getItems());
    }

    public BaseList getOptions() {
        return new BaseList(this.options);
    }

    @Override
    public boolean matches() {
        return !this.options.isEmpty();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof AvoidOptionsCondition && this.options.equals(((AvoidOptionsCondition) other).options);
    }
}
