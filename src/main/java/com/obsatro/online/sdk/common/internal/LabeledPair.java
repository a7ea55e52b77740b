/*
 * Name and value pair held by KeyValueJson, plus an optional label; the two-argument constructor
 * leaves the label null.
 */
package com.obsatro.online.sdk.common.internal;

public class LabeledPair extends KeyValueJson {

    public final String label;

    public LabeledPair(String aName, String aValue, String aLabel) {
        super(aName, aValue);
        label = aLabel;
    }

    public LabeledPair(String aName, String aValue) {
        this(aName, aValue, null);
    }

}
