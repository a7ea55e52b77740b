/*
 * Set of NamedItem conditions in which the avoid-licenses, avoid-options and avoid-permits
 * conditions are each kept as one instance per kind. Adding another condition of the same kind
 * merges its contents into the instance already held. add is routed through addCondition, so any
 * HashSet path that calls add merges in the same way. withCondition fills a new set with this
 * one's elements plus the given condition, while retainOfType filters this set in place and
 * returns it.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.HashSet;
import java.util.Iterator;

public class ConditionSet extends HashSet<NamedItem> {
    public boolean addCondition(NamedItem condition) {
        if (condition instanceof AvoidLicensesCondition) {
            AvoidLicensesCondition existing = (AvoidLicensesCondition) this.getConditionOfType(AvoidLicensesCondition.class);
            if (existing != null) {
                existing.addLicenses(((AvoidLicensesCondition) condition).getLicenses());
            } else {
                super.add(condition);
            }
        } else if (condition instanceof AvoidOptionsCondition) {
            AvoidOptionsCondition existing = (AvoidOptionsCondition) this.getConditionOfType(AvoidOptionsCondition.class);
            if (existing != null) {
                existing.addOptions(((AvoidOptionsCondition) condition).getOptions());
            } else {
                super.add(condition);
            }
        } else if (condition instanceof AvoidPermitsCondition) {
            AvoidPermitsCondition existing = (AvoidPermitsCondition) this.getConditionOfType(AvoidPermitsCondition.class);
            if (existing != null) {
                existing.addPermits(((AvoidPermitsCondition) condition).getPermits());
            } else {
                super.add(condition);
            }
        } else {
            // Other kinds replace an equal element. HashSet.add would keep the old object, so
            // removing first makes the new object the one stored.
            this.remove(condition);
            super.add(condition);
        }

        // Returns true in every case, even when the condition was merged and nothing new was
        // inserted.
        return true;
    }

    @Override
    public boolean add(NamedItem o) {
        return this.addCondition(o);
    }

    public boolean containsConditionOfType(Class type) {
        Iterator iterator = this.iterator();

        NamedItem item;
        // Linear scan that returns true at the first element that is an instance of type,
        // subclasses included.
        do {
            if (!iterator.hasNext()) {
                return false;
            }

            item = (NamedItem) iterator.next();
        } while (!type.isInstance(item));

        return true;
    }

    public NamedItem getConditionOfType(Class type) {
        Iterator iterator = this.iterator();

        NamedItem item;
        // Returns the first match in HashSet iteration order, which is unspecified when several
        // elements match. Returns null when none matches.
        do {
            if (!iterator.hasNext()) {
                return null;
            }

            item = (NamedItem) iterator.next();
        } while (!type.isInstance(item));

        return item;
    }

    public ConditionSet(ConditionSet o) {
        this.addAll(o);
    }

    public ConditionSet withCondition( final NamedItem condition) {
        final ConditionSet conditionsCopy = new ConditionSet(this);
        // An equal condition already present is logged as an error, but it is still added.
        if (conditionsCopy.contains(condition)) Log2.error("overwriting existing condition " + condition);
        conditionsCopy.addCondition(condition);
        return conditionsCopy;
    }

    public ConditionSet retainOfType( final Class type) {
        // ArrayUtils.filter receives this set itself with a Matcher that accepts instances of
        // type. No separate set is created.
        ArrayUtils.filter(this, new Matcher() {
            @Override
            public boolean matches(Object item) {
                return isOfType((NamedItem) item);
            }
            public boolean isOfType(NamedItem item) {
                return type.isInstance(item);
            }
        });
        return this;
    }

    public ConditionSet() {
    }
}
