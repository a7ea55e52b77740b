/*
 * Wraps one route instruction: a type plus RenderSettings. Most accessors read the Arc in
 * route.levelBucket and delegate to it. Two instructions are equal when their Arc ids and types
 * match, and hashCode uses the same two values.
 */
package com.obsatro.online.sdk.common.internal;

public class RouteInstruction extends ObjectSerializer implements ObjectFactory {
    /**
     * EMPTY has a null route, so any method that reaches into route, such as hashCode, throws
     * NullPointerException on it.
     */
    public static final RouteInstruction EMPTY = new RouteInstruction(RouteInstructionType.NONE, null);
    public RouteInstructionType type;
    public final RenderSettings route;

    public enum RouteInstructionType {
        NONE,
        DEPARTURE,
        BRIDGE,
        LOCK,
        POINT,
        ARRIVAL,
        VIA
    }

    public RouteInstruction(RouteInstructionType type, RenderSettings route) {
        this.type = type;
        this.route = route;
    }

    public boolean isExitRelevant() {
        // VIA instructions never count here, whatever their Arc reports.
        return !isVia() && getPoint().isStop();
    }

    public boolean isVia() {
        return this.type == RouteInstructionType.VIA;
    }

    public boolean hasNextRoad() {
        return getPoint().needsPriorRequest();
    }

    public boolean hasExitName() {
        return getPoint().hasExitName();
    }

    @Override
    public String describe() {
        // Builds one line from the formatted arc time, the place, the arc index and the type. It
        // then adds densityFactor and densityFactor + tileSize, so values 100 and 50 give
        // "100/150m", followed by the formatted distance.
        return CodeFormatter.formatDayMonthTimeDefault(getArcId()) + " at " + getConfig().describe() + ", arc index " + this.route.mapType.index + ", " + this.type + " " + this.route.densityFactor + "/" + (this.route.densityFactor + this.route.tileSize) + "m " + getFormattedDistance();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RouteInstruction)) {
            return false;
        }
        RouteInstruction otherObj = (RouteInstruction) obj;
        return getPoint().getId() == otherObj.getPoint().getId() && this.type == otherObj.type;
    }

    @Override
    public GeoPoint getConfig() {
        return this.route.language.location;
    }

    @Override
    public int hashCode() {
        // The id times 1 plus the type's hash times 31, matching the two fields that equals
        // compares.
        return (getPoint().getId() * 1) + (this.type.hashCode() * 31);
    }

    /**
     * Distance and bearing from this instruction's place to the given point.
     */
    @Override
    public DistanceBearing createSession(GeoPoint geoPoint) {
        return getConfig().createSession(geoPoint);
    }

    public Arc getPoint() {
        return this.route.levelBucket;
    }

    public int getIndex() {
        return this.route.tileSize;
    }

    public int getArcId() {
        return this.route.timeContext.endValue;
    }

    public String getNameForLanguage(int language) {
        String name = getPoint().getText(language);
        if (name == null) {
            return "";
        }
        // Language code 3 swaps every "VHF" for "UKW"; a missing name becomes the empty string,
        // never null.
        if (language == 3) {
            return name.replace("VHF", "UKW");
        }
        return name;
    }

    public String getFormattedDistance() {
        // The provider's language code is passed as the int argument of formatDistance.
        return formatDistance(getLanguageCode());
    }

    public String formatDistance(int decimalPlaces) {
        return getPoint().describe(this.route.provider.getMapDatabase(), decimalPlaces);
    }

    public String getLocalizedText(int language, String prefix) {
        return getPoint().getNameOrDefault(this.route.provider.getMapDatabase(), language, prefix);
    }

    public String getSignText() {
        String sign = getPoint().getChannelLabel();
        return sign == null ? "" : sign;
    }

    public String getJunctionName() {
        if (getPoint().hasDuration() || getPoint().isStop()) {
            return getPoint().getDisplayLabel();
        }
        return null;
    }

    public String getCleanedText() {
        // Slashes, semicolons and colons become line breaks, a space before a break is dropped,
        // and the result is trimmed and camel-cased. For example, "A/B ;C" becomes the lines A, B
        // and C before casing.
        return StringUtils.toCamelCase(getPoint().getRoadName().replace("/", "\n").replace(";", "\n").replace(":", "\n").replace(" \n", "\n").trim());
    }

    public int getPriority() {
        return RouteProfileBuilder.estimateOffset(this.route.provider, getPoint(), getArcId());
    }

    public int getLanguageCode() {
        return this.route.provider.parameters.locale.language;
    }

    public boolean hasPriorityAbove(int priority) {
        // The comparison is strict, so an equal priority returns false.
        return getPriority() > priority;
    }

    public boolean hasSign() {
        return getPoint().hasAnyName();
    }

    public boolean hasText() {
        // Returns false for a null or empty road name; a name made only of spaces still counts as
        // text.
        return (getPoint().getRoadName() == null || getPoint().getRoadName().isEmpty()) ? false : true;
    }

    public Double getDuration() {
        // Returns the Arc's clearance boxed as a Double only when the Arc has a duration, and null
        // otherwise.
        if (getPoint().hasDuration()) {
            return Double.valueOf(getPoint().getClearance());
        }
        return null;
    }

    public boolean hasDuration() {
        return !isVia() && getPoint().hasDuration();
    }
}
