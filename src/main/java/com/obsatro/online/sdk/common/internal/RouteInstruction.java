package com.obsatro.online.sdk.common.internal;

public class RouteInstruction extends ObjectSerializer implements ObjectFactory {
    /**
     * EMPTY has a null route, so every accessor that reads route throws NullPointerException on
     * it, including equals and hashCode.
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
        // Via instructions never report an exit.
        return !isVia() && getPoint().isExit();
    }

    public boolean isVia() {
        return this.type == RouteInstructionType.VIA;
    }

    public boolean hasNextRoad() {
        return getPoint().hasNextRoad();
    }

    public boolean hasExitName() {
        return getPoint().hasExitName();
    }

    @Override
    public String describe() {
        // Produces "<code> at <location>, arc index N, TYPE a/bm <distance>", where b is
        // densityFactor plus tileSize.
        return CodeFormatter.formatCode(getArcId()) + " at " + getConfig().describe() + ", arc index " + this.route.mapType.arcIndex + ", " + this.type + " " + this.route.densityFactor + "/" + (this.route.densityFactor + this.route.tileSize) + "m " + getFormattedDistance();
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
        // Equality considers only the point id and the type; the route itself is not compared.
        return getPoint().getId() == otherObj.getPoint().getId() && this.type == otherObj.type;
    }

    @Override
    public GeoPoint getConfig() {
        return this.route.language.location;
    }

    @Override
    public int hashCode() {
        return (getPoint().getId() * 1) + (this.type.hashCode() * 31) + (this.route.hashCode() * 31 * 31);
    }

    public Arc getPoint() {
        return this.route.levelBucket;
    }

    public int getIndex() {
        return this.route.tileSize;
    }

    public int getArcId() {
        return this.route.timeContext.arcId;
    }

    public String getNameForLanguage(int language) {
        String name = getPoint().getName();
        if (name == null) {
            return "";
        }
        // A null name gives "". Language code 3 replaces "VHF" with "UKW".
        if (language == 3) {
            return name.replace("VHF", "UKW");
        }
        return name;
    }

    public String getFormattedDistance() {
        return formatDistance(getLanguageCode());
    }

    public String formatDistance(int decimalPlaces) {
        return getPoint().formatDistance(decimalPlaces);
    }

    public String getLocalizedText(int language, String prefix) {
        return getPoint().getLocalizedText(language, prefix);
    }

    public String getSignText() {
        String sign = getPoint().getSignText();
        return sign == null ? "" : sign;
    }

    public String getJunctionName() {
        // Returns null unless the point has a duration or is an exit.
        if (getPoint().hasDuration() || getPoint().isExit()) {
            return getPoint().getJunctionName();
        }
        return null;
    }

    public String getCleanedText() {
        // Slashes, semicolons and colons become line breaks, and a space before a break is
        // dropped. For example, "North : City" becomes "North\n City" before camel-casing. A null
        // text throws.
        return StringUtils.toCamelCase(getPoint().getText().replace("/", "\n").replace(";", "\n").replace(":", "\n").replace(" \n", "\n").trim());
    }

    public int getPriority() {
        return RouteProfileBuilder.estimateOffset(this.route.provider, getPoint(), this.route.timeContext.arcId);
    }

    public int getLanguageCode() {
        return getPoint().getLanguageCode();
    }

    public boolean hasPriorityAbove(int priority) {
        return getPriority() > priority;
    }

    public boolean hasSign() {
        return getPoint().hasSign();
    }

    public boolean hasText() {
        return (getPoint().getText() == null || getPoint().getText().isEmpty()) ? false : true;
    }

    public Double getDuration() {
        if (getPoint().hasDuration()) {
            return Double.valueOf(getPoint().getDuration());
        }
        return null;
    }

    public boolean hasDuration() {
        // Via instructions never report a duration.
        return !isVia() && getPoint().hasDuration();
    }
}
