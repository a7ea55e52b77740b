package com.obsatro.online.sdk.common.internal;

public class SummaryData extends ObjectSerializer {

    public final int startIndex;
    public final int endIndex;
    public final int count;
    public final Integer delayMillis;
    public final String name;
    public final String displayName;
    public final Integer timeSeconds;
    public final Boolean enabled;
    /**
     * The only field that can change after construction.
     */
    public Double ratio;

    public SummaryData(Arc section, String category, String name, boolean passive) {
        this.startIndex = section.getFromNodeId();
        this.endIndex = section.getToNodeId();
        this.count = section.getCount();
        this.delayMillis = NumberUtils.nullIfZero(section.delayOverride() * 1000);
        this.timeSeconds = NumberUtils.nullIfZero(section.delayOverride());
        // Empty strings are stored as null.
        this.name = StringUtils.emptyToNull(category);
        this.displayName = StringUtils.emptyToNull(name);
        // Derived from passive through nullIfTrue rather than copied.
        this.enabled = NumberUtils.nullIfTrue(passive);
        // No ratio is known when the entry is made; it is set later.
        this.ratio = null;
    }

}
