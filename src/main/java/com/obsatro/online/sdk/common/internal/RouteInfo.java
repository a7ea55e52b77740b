/*
 * Reads a map element's attributes, each stored as an integer property under a numeric id, and
 * turns them into names, measures and rule answers. Name getters treat a property as a text id,
 * resolve it through the MapDatabase singleton at this element's level, and trim the result.
 * Measure getters divide the stored integer by the MarinaRules scale factor for that property. The
 * flag predicates come as static methods over raw flags and as instance methods over property 21,
 * and they mostly defer to MarinaRules; isNoAnchor, isNature and isMilitary read property 61
 * instead. Subclasses supply the Store that properties 20 and 21 are read and written through.
 */
package com.obsatro.online.sdk.common.internal;

public abstract class RouteInfo extends PropertyHolder {
    public RouteInfo(int lat, PropertySet ns) {
        super(lat, ns);
    }

    public static boolean isSupported(int rule) {
        return MarinaRules.needsPermit(rule);
    }

    /**
     * Prefers the first argument: (null, 16) gives 16, (9, 16) gives 9, and (null, null) gives
     * null. getChannel uses it to prefer property 3 over property 36.
     */
    public static Integer firstNonNull(Integer high, Integer low) {
        return high == null ? low : high;
    }

    /**
     * Always resolves against the MapDatabase singleton, so lookupText returns "?" only when
     * getInstance returns null.
     */
    private String resolveText(int textId, int accuracy, String def) {
        return lookupText(getResolver(), textId, accuracy, def);
    }

    public static boolean isUs(int flags) {
        return MarinaRules.lacksFromTo(flags);
    }

    public static boolean isBidirectional(int flags) {
        return MarinaRules.isBidirectional(flags);
    }

    public static boolean isThem(int flags) {
        return MarinaRules.lacksToFrom(flags);
    }

    public static boolean allowsEngine(int flags) {
        return MarinaRules.allowsEngine(flags);
    }

    public static boolean allowsCargo(int flags) {
        return MarinaRules.allowsCargo(flags);
    }

    /**
     * Flags of a marked fairway (bit 17).
     */
    public static boolean isPathType(int flags) {
        return (flags & 131072) != 0;
    }

    /**
     * Flags of a line along the water's edge (the in-water bit 19).
     */
    public static boolean isBoundaryType(int flags) {
        return MarinaRules.isInWater(flags);
    }

    public static boolean disallowsCargo(int flags) {
        return !allowsCargo(flags);
    }

    public static boolean hasNoEngine(int flags) {
        return MarinaRules.hasNoEngine(flags);
    }

    public static boolean isDirectional(int flags) {
        return MarinaRules.isDirectional(flags);
    }

    public static boolean allowsSport(int flags) {
        return MarinaRules.allowsSport(flags);
    }

    public static boolean disallowsSport(int flags) {
        return !allowsSport(flags);
    }

    private static MapDatabase getResolver() {
        return MapDatabase.getInstance();
    }

    /**
     * Both sides set gives BOTH, and neither gives BLOCKED. This result is independent of
     * allowsCargo, which consults a different rule.
     */
    public static Side getSide(int flags) {
        // For example, flags for which isUs is true and isThem is false give US.
        boolean us = isUs(flags);
        boolean them = isThem(flags);
        if (us) {
            if (them) {
                return Side.BOTH;
            }
            return Side.US;
        }
        if (them) {
            return Side.THEM;
        }
        return Side.BLOCKED;
    }

    /**
     * Subclasses decide where the properties live; setFlags, getFlags and getDestinationName go
     * through this store.
     */
    @Override
    protected abstract Store getPropertyStore();

    public String getSpeechName() {
        int speechNameId = getIntProperty(16);
        // Property 16 holds a text id, with 0 meaning none. A text that trims to empty also yields
        // null.
        return speechNameId == 0 ? null : getTrimmedText(speechNameId);
    }

    public String getDisplayName() {
        // The category code doubles as the text id of the display name.
        int nameId = getCategoryCode();
        return nameId == 0 ? null : getTrimmedText(nameId);
    }

    public boolean needsPriorRequest() {
        return MarinaRules.needsPriorRequest(getFlags());
    }

    public int getCategoryCode() {
        return getIntProperty(2);
    }

    public int getFlagsValue() {
        // Property 61 is a second flag word, defaulting to 0, separate from the property 21 that
        // getFlags reads.
        return getProperty(61, 0);
    }

    public Integer getChannel() {
        return firstNonNull(getRawChannel(), getPrimaryChannel());
    }

    public void setFlags(int flags) {
        // Writes property 21, the word that getFlags and every instance flag predicate except
        // isNoAnchor, isNature and isMilitary read.
        getPropertyStore().put(this, 21, flags);
    }

    public String getChannelLabel() {
        Integer ch = getChannel();
        // For example, channel 16 gives "VHF16".
        return ch == null ? null : "VHF" + ch;
    }

    public double getScaledValue(int property) {
        double value = getIntProperty(property);
        // A zero value returns before the scale factor is consulted. Otherwise, with a factor of
        // 10, a stored 25 would give 2.5.
        if (value != 0) {
            return value / MarinaRules.getScaleFactor(property);
        }
        return 0;
    }

    public int getLimit() {
        return getIntProperty(59);
    }

    public String getTrimmedText(int number) {
        // The null default makes a zero text id come back as null. Trimming turns "  Pier 4 " into
        // "Pier 4" and turns "   " into null.
        String text = getText(number, null);
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }

    public String getText(int nr, String defaultText) {
        // Every text lookup made through this method uses accuracy 5.
        return resolveText(nr, 5, defaultText);
    }

    public String lookupText(MapDatabase database, int textId, int accuracy, String def) {
        // The order of checks matters: a missing database gives "?" even for text id 0. The
        // default for id 0 is returned only when a database exists.
        if (database == null) {
            return "?";
        }
        if (textId == 0) {
            return def;
        }
        return database.getLocationName(textId).getTextFor(accuracy, getLevel());
    }

    public Integer getCode() {
        return NumberUtils.nullIfZero(getIntProperty(5));
    }

    public double getSize() {
        return getScaledValue(9);
    }

    public double getPositiveOr(double i) {
        // Non-positive sizes fall back to the argument: a stored 0 with fallback 3.0 gives 3.0.
        double n = getScaledValue(9);
        return n > 0 ? n : i;
    }

    public boolean hasLicense(LicenseType licenseType) {
        return MarinaRules.hasLicense(getFlags(), licenseType);
    }

    public boolean isRegion(Scope scope) {
        // A null scope throws NullPointerException from the switch, and scopes other than the two
        // listed give false. 2560 matches the rule bits that PropertySet2.put encodes as "FL".
        switch (scope) {
            case FLANDERS:
                return MarinaRules.getRuleCodeValue(getFlags()) == 2560;
            case LOCAL:
                return MarinaRules.hasPermit(getFlags(), scope);
        }
        return false;
    }

    public boolean hasRule(RuleType rt) {
        return MarinaRules.hasRule(getFlags(), rt);
    }

    public boolean hasChannel() {
        return getPrimaryChannel() != null;
    }

    public boolean hasLabel() {
        return getRawChannel() != null;
    }

    public boolean hasDisplayName() {
        String displayName = getDisplayName();
        return displayName != null && !displayName.isEmpty();
    }

    public boolean hasAnyName() {
        // True when either channel property, 36 or 3, is present; the display name is not
        // consulted.
        return hasChannel() || hasLabel();
    }

    public boolean isNoAnchor() {
        return MarinaRules.isNoAnchor(getFlagsValue());
    }

    public boolean isUsFlag() {
        return isUs(getFlags());
    }

    public boolean isNature() {
        return MarinaRules.isNature(getFlagsValue());
    }

    public boolean isBidirectional() {
        return isBidirectional(getFlags());
    }

    public boolean isThemFlag() {
        return isThem(getFlags());
    }

    public boolean allowsCargo() {
        return allowsCargo(getFlags());
    }

    public Integer getFlagsCode() {
        return NumberUtils.nullIfZero(getFlags());
    }

    public boolean disallowsCargo() {
        return !allowsCargo();
    }

    public Integer getPrimaryChannel() {
        return getProperty(36, null);
    }

    public String getDestinationName() {
        // Property 20 holds an integer that PropertySet.toPackedString turns into the name; a
        // missing property gives null.
        Integer packedName = getPropertyStore().getOrDefault(this, 20, null);
        if (packedName == null) {
            return null;
        }
        return PropertySet.toPackedString(packedName);
    }

    public boolean hasFlag54() {
        return hasProperty(54);
    }

    public int getLaneCount() {
        // Property 29 is used when it is nonzero. Otherwise the value comes from
        // MarinaRules.getCountryIdByName on the destination name, or 0 when there is no name.
        int laneCount = getIntProperty(29);
        if (laneCount != 0) {
            return laneCount;
        }
        String name = getDestinationName();
        return name == null ? 0 : MarinaRules.getCountryIdByName(name);
    }

    public boolean isEngineForbidden() {
        return MarinaRules.hasNoEngine(getFlags());
    }

    public double getSpeedValue() {
        return getScaledValue(14);
    }

    public int getTypeCode() {
        return getIntProperty(24);
    }

    public boolean isDirectional() {
        return isDirectional(getFlags());
    }

    public double getWeightValue() {
        return getScaledValue(12);
    }

    public int getFlags() {
        return getPropertyStore().get(this, 21);
    }

    public boolean hasHighSpeedRule() {
        return MarinaRules.hasHighSpeedRule(getFlags());
    }

    public int getLevel() {
        return getIntProperty(26);
    }

    public boolean isInSea() {
        return MarinaRules.isInSea(getFlags());
    }

    public String getDisplayLabel() {
        int labelId = getIntProperty(8);
        return labelId == 0 ? null : getTrimmedText(labelId);
    }

    public boolean isInWater() {
        return MarinaRules.isInWater(getFlags());
    }

    public GeoPoint getLocation() {
        // Property 6 is a text id whose text is parsed as a point. Any parse failure returns null
        // instead of propagating.
        String text = getTrimmedText(getIntProperty(6));
        if (text == null || text.isEmpty()) {
            return null;
        }
        try {
            return GeoPoint.parse(text);
        } catch (Exception e) {
            return null;
        }
    }

    public boolean hasRestrictedRule() {
        return MarinaRules.hasRestrictedRule(getFlags());
    }

    public double getWidth() {
        return getScaledValue(27);
    }

    public boolean isOnIsland() {
        return MarinaRules.isOnIsland(getFlags());
    }

    public double getHeight() {
        return getScaledValue(28);
    }

    public boolean hasUsXorThem() {
        // True for exactly one side: US or THEM give true, while BOTH or BLOCKED give false.
        return isUsFlag() ^ isThemFlag();
    }

    public double getLength() {
        return getScaledValue(11);
    }

    public boolean isMilitary() {
        return MarinaRules.isMilitary(getFlagsValue());
    }

    public double getSpeedLimit() {
        return getScaledValue(13);
    }

    public boolean allowsSport() {
        return MarinaRules.allowsSport(getFlags());
    }

    public double getSpeedLimitMetersPerSecond() {
        return MathUtil.kmhToMetersPerSecond(getSpeedLimit());
    }

    public double getDepth() {
        return getScaledValue(10);
    }

    public boolean isRestricted() {
        return !allowsSport();
    }

    public int getPriority() {
        return getIntProperty(25);
    }

    public String getRoadName() {
        // Property 4 is read twice, once for the zero test and once as the text id.
        return getRoadNumberCode() == 0 ? null : getTrimmedText(getRoadNumberCode());
    }

    public boolean isTidal() {
        return MarinaRules.isTidal(getFlags());
    }

    public int getRoadNumberCode() {
        return getIntProperty(4);
    }

    public int getLaneId() {
        return getIntProperty(1);
    }

    public Double getValueOrNull() {
        // A scaled depth of exactly 0 is treated as unknown and becomes null.
        double d = getDepth();
        if (d == 0) {
            return null;
        }
        return d;
    }

    public Integer getRawChannel() {
        return getProperty(3, null);
    }

    public boolean isAvoid() {
        return MarinaRules.isAvoid(getFlags());
    }

    public boolean hasFlag53() {
        return hasProperty(53);
    }

    public int getNextIndex() {
        return getIntProperty(19);
    }

    public boolean isSupportedFlags() {
        // Tests property 21 through isSupported, which calls MarinaRules.needsPermit.
        return isSupported(getFlags());
    }

    /**
     * The width to draw an arc of the given type with: the stored width, or 0 when unknown so the
     * caller falls back to the type's default.
     */
    public double getSizeFor(int arcType) {
        double width = getSize();
        return width > 0 ? width : 0.0;
    }

    /**
     * The least depth in meters (property 56), 0 when unknown.
     */
    public double getPrimaryValue() {
        return getScaledValue(56);
    }

    /**
     * The greatest depth in meters (property 57), 0 when unknown.
     */
    public double getSecondaryValue() {
        return getScaledValue(57);
    }

    /**
     * Results of getSide, derived from isUs and isThem on the same flags.
     */
    public enum Side {
        BOTH,
        US,
        THEM,
        BLOCKED
    }
}
