/*
 * Builds a named, rule-aware description of a place from the RouteQuery sections found around a
 * ReverseGeocodeRequest's region. The constructor copies the sections into a ResultList and sorts
 * them once. It then derives its fields in a fixed order, because later fields read earlier ones:
 * the two rule masks feed combinedRules, which feeds the property set, and countryCode and
 * regionCode feed the Netherlands and Flanders checks. Most lookups take the first matching
 * section in that sorted order. buildLocationName turns the sections and derived names into a
 * comma-separated label, and the public format and describe methods only choose which LocationType
 * values it may use.
 */
package com.obsatro.online.sdk.common.internal;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

/**
 * A GeoPoint placed at the request's region. Equality and hashing use only the request, so two
 * instances with the same request but different sections are equal.
 */
public class LocationInfo
        extends GeoPoint
        implements ObjectFactory {
    /**
     * Shared instance with the default request and no sections. isOrigin is true only for this
     * exact object, not for other instances that compare equal to it.
     */
    public static final LocationInfo EMPTY = new LocationInfo(ReverseGeocodeRequest.DEFAULT);
    /**
     * The request's scale. Its language picks the name variant that getNameAt returns for most
     * names, and getFullName formats with it.
     */
    public final SearchRadius locale;
    public final ReverseGeocodeRequest settings;
    public final String stateName;
    public final String countryCode;
    public final String stateCode;
    public final String provinceCode;
    public final String countryName;
    public final String provinceName;
    public final String municipalityName;
    public final String cityName;
    public final String shortName;
    public final String code;
    public final String identity;
    public final String shortDisplay;
    public final PropertySet2 properties = new PropertySet2();
    /**
     * Filled in the constructor from every section's flagsFourth, plus KVB1 when the country code
     * is NL. The field is public and non-final, so outside changes affect hasFeature and
     * hasBvspFeature.
     */
    public Set featureFlags = new HashSet();
    /**
     * Filled from every section's flagsThird, and may hold FLANDERS. hasRegion and
     * isFlandersBounds read it.
     */
    public Set regions = new HashSet();
    /**
     * Filled from every section's flagsFirst, plus BPR for NL locations that hold none of the
     * categories listed in hasSpecialCategory.
     */
    public Set ruleTypes = new HashSet();
    /**
     * Union of every section's flagsSecond.
     */
    public Set labels = new HashSet();
    public final TimeZone timeZone;
    public final int utcOffsetHours;
    public final boolean highSpeed;
    public final boolean hasCrossing;
    public final String crossingName;
    public final boolean hasTss;
    public final String tssName;
    /**
     * Either the non-zero code passed to the constructor or, when that is 0, the first non-zero
     * locale field among the sorted sections. isTypeOne tests this field for 1.
     */
    public final int regionCode;
    public final Integer zoneId;
    public final boolean inZone;
    /**
     * Altitude of the first section that has one, else null. getLimit only falls back to it when
     * lowerLimit is null.
     */
    public final Integer upperLimit;
    public final Integer lowerLimit;
    /**
     * The speed value chosen by computeDepth. height is derived from it.
     */
    public final double depth;
    public final double width;
    public final double height;
    /**
     * Merged from routable sections by mergeRuleFlagsB. rulesB is merged from near sections by
     * mergeRuleFlagsA, despite the letters.
     */
    public final int rulesA;
    public final int rulesB;
    /**
     * The bits of rulesA and rulesB joined, with rulesB's rule group (bits 0xF00) taking
     * precedence. The constructor also stores it under property key 21.
     */
    public final int combinedRules;
    public final int canalId;
    /**
     * The constructor's own copy of the input, sorted once there. Only mergeSections changes it
     * afterwards, and the fields derived from it are not recomputed when that happens.
     */
    private final ResultList sections = new ResultList();
    private final boolean hasBridge;
    private final boolean hasLock;
    private final boolean isRestricted;
    private final boolean hasHarbour;
    private final int countryId;
    public final String countryIsoCode;

    /**
     * Builds a location with no sections, so every name is empty and every flag false. EMPTY is
     * built this way.
     */
    public LocationInfo(ReverseGeocodeRequest paramSearchOptions)
    {
        this(paramSearchOptions, new ArrayList());
    }

    /**
     * A region code of 0 makes the main constructor derive the code from the sections.
     */
    public LocationInfo(ReverseGeocodeRequest paramSearchOptions, List paramList)
    {
        this(paramSearchOptions, paramList, 0);
    }

    /**
     * Unwraps the ResultList's items. translateMeters and withSection use this constructor to keep
     * an already known region code.
     */
    public LocationInfo(final ReverseGeocodeRequest paramSearchOptions, ResultList paramResultList, int paramInt)
    {
        this(paramSearchOptions, paramResultList.getItems(), paramInt);
    }

    public LocationInfo(ReverseGeocodeRequest options, List list, int paramInt) {
        // The point itself is the request's region. Everything else is derived from the sections.
        super(options.region);

        this.locale = options.scale;
        this.settings = options;
        sections.addCollection(list);
        sections.setReference(options.region);
        // Sections are ordered by routeType through compareAdminTo, and ties are broken by
        // ascending timeout. Every first-match search below depends on this order. For example,
        // two CANAL sections with timeouts 40 and 120 put the 40 one first, so findSection and
        // hasWaterway see that one.
        sections.sort(new Comparator()
        {
            public int compareSections(RouteQuery paramAnonymousRouteQuery1, RouteQuery paramAnonymousRouteQuery2)
            {
                int i = paramAnonymousRouteQuery1.routeType.compareAdminTo(paramAnonymousRouteQuery2.routeType);
                if (i == 0) {
                    i = Double.compare(paramAnonymousRouteQuery1.timeout, paramAnonymousRouteQuery2.timeout);
                }
                return i;
            }

            @Override
            public int compare(Object o1, Object o2)
            {
                return compareSections((RouteQuery) o1, (RouteQuery) o2);
            }
        });
        this.highSpeed = hasSection(LocationType.HIGH_SPEED);
        this.hasCrossing = hasSection(LocationType.CROSSING);
        // Names are read only when the matching section exists. findSection returns null
        // otherwise, and calling getNameAt on that would throw.
        this.crossingName = (hasCrossing ? findSection(LocationType.CROSSING).getNameAt(locale.language) : null);
        this.hasTss = hasSection(LocationType.TSS);
        this.tssName = (hasTss ? findSection(LocationType.TSS).getNameAt(locale.language) : null);
        this.stateName = (hasSection(LocationType.STATE) ? findSection(LocationType.STATE).getNameAt(locale.language) : "");
        this.countryCode = (hasSection(LocationType.COUNTRY) ? findSection(LocationType.COUNTRY).regionCode : "");
        this.stateCode = (hasSection(LocationType.STATE) ? findSection(LocationType.STATE).regionCode : "");
        this.provinceCode = (hasSection(LocationType.PROVINCE) ? findSection(LocationType.PROVINCE).regionCode : "");
        // The time zone needs countryCode and stateName, so it must follow them.
        this.timeZone = TimeZones.forCountry(countryCode, stateName, latitude, longitude);
        // Zero when no time zone was found for the country, state and position.
        this.utcOffsetHours = (timeZone == null ? 0 : timeZone.getOffset(CalendarDate.nowEpochSeconds()) / 1000);
        this.countryId = MarinaRules.getCountryIdByName(countryCode);
        this.countryIsoCode = MarinaRules.getCountryName(countryId);
        this.countryName = (hasSection(LocationType.COUNTRY) ? findSection(LocationType.COUNTRY).getNameAt(locale.language) : "");
        this.provinceName = (hasSection(LocationType.PROVINCE) ? findSection(LocationType.PROVINCE).getNameAt(locale.language) : "");
        this.municipalityName = (hasSection(LocationType.MUNICIPALITY) ? findSection(LocationType.MUNICIPALITY).getNameAt(locale.language) : "");
        this.cityName = findCityName(locale.language);
        // A non-zero argument overrides the sections. This keeps the code stable when
        // translateMeters or withSection rebuild the location.
        this.regionCode = ((paramInt != 0) ? paramInt : findFirstRegionCode(sections.getItems()));

        this.zoneId = findFirstPositiveValue(sections.getItems());
        // Because findFirstPositiveValue only returns positive values or null, inZone is false
        // whenever no section has a positive weight.
        this.inZone = (zoneId != null ? MarinaRules.isRestrictedKind(zoneId.intValue()) : false);

        this.upperLimit = findUpperLimit();
        this.lowerLimit = findLowerLimit();
        this.depth = computeDepth();

        double d = 0.0D;
        // width stays 0 unless a canal or water area section exists. Even then it is 0 if no
        // section has a positive distance.
        if ((hasSection(LocationType.CANAL)) || (hasSection(LocationType.WATER_AREA))) {
            d = findMaxDepth();
            this.width = d;
        }
        else {
            this.width = d;
        }
        // height is depth passed through the km/h to m/s conversion. It must follow computeDepth.
        this.height = MathUtil.kmhToMetersPerSecond(depth);

        // The rule masks must be set before computeRuleMask, which reads both through keepIfSet
        // and combineRuleGroups.
        this.rulesA = mergeRuleFlagsB();
        this.rulesB = mergeRuleFlagsA();
        this.combinedRules = computeRuleMask();
        this.shortName = findAlias();
        this.code = findCode();

        // These four flags must be set before applyProperties, which copies them into the property
        // set.
        this.hasBridge = containsBridge();
        this.hasLock = containsLock();
        this.isRestricted = hasLandmarkFlag();
        this.hasHarbour = hasHarbourMatch();
        // computeIdentity may fall back to hashCode, which reads settings, so settings has to be
        // assigned before this line.
        this.identity = computeIdentity();
        this.shortDisplay = findShortName();
        applyProperties();
        // Runs after applyProperties. collectRegions calls isFlandersRegion, which passes this
        // partly built object to InlandWaterwayUtils, so canalId is still 0 at that point.
        this.ruleTypes.addAll(collectFeatures());
        this.featureFlags.addAll(collectCodes());
        this.regions.addAll(collectRegions());
        this.labels.addAll(collectTags());
        // The BPR check reads ruleTypes, so it must follow collectFeatures. KVB1 is added for
        // every NL location regardless of rule types.
        if (isNetherlands()) {
            if (!hasSpecialCategory()) {
                this.ruleTypes.add(RuleType.BPR);
            }
            this.featureFlags.add(LicenseType.KVB1);
        }
        this.canalId = findCanalId();
    }

    public LocationInfo(ReverseGeocodeRequest options, RouteQuery list) {
        // Wraps the single section in a one-element list and delegates with region code 0.
        this(options, new ArrayList() {{
            add(list);
        }});
    }

    /**
     * Speed of the first near section in sorted order, or 0 when there is none. This is the last
     * fallback of computeDepth.
     */
    private double findDefaultDepth() {
        Iterator localIterator = sections.iterator();
        while (localIterator.hasNext())
        {
            RouteQuery localRouteQuery = (RouteQuery)localIterator.next();
            if (localRouteQuery.isNear()) {
                return localRouteQuery.speed;
            }
        }
        return 0.0D;
    }

    /**
     * Merges the flags of near sections. Bits outside 0xF00 are ORed together, while the 0xF00
     * group keeps the first non-zero group seen, and a different later group is logged but not
     * used. For example, flags 0x301 and 0x204 give bits 0x005 and group 0x300 (0x200 is logged as
     * conflicting), so the result is 0x305.
     */
    private int mergeRuleFlagsA() {
        int sizeOfRulesA = 0;
        int i = 0;
        Iterator localIterator = sections.iterator();
        while (localIterator.hasNext())
        {
            RouteQuery localRouteQuery = (RouteQuery)localIterator.next();
            if (localRouteQuery.isNear())
            {
                int j = localRouteQuery.flags;
                if (j != 0)
                {
                    sizeOfRulesA |= j & 0xFFFFF0FF;
                    j &= 0xF00;
                    if (i == 0) {
                        i = j;
                    }
                    else if ((j != 0) && (j != i))
                    {
                        StringBuilder localBuilder = new StringBuilder("Rule ");
                        localBuilder.append(j);
                        localBuilder.append(" found conflicting with earlier rule ");
                        localBuilder.append(i);
                        localBuilder.append(" for location ");
                        localBuilder.append(localRouteQuery);
                        Log2.error(localBuilder.toString());
                    }
                }
            }
        }
        return sizeOfRulesA | i;
    }

    /**
     * Same merge as mergeRuleFlagsA, but over routable sections. Its result becomes rulesA.
     */
    private int mergeRuleFlagsB() {
        int sizeOfRulesA = 0;
        int j = 0;
        Iterator localIterator = sections.iterator();
        while (localIterator.hasNext())
        {
            RouteQuery localRouteQuery = (RouteQuery)localIterator.next();
            if (localRouteQuery.isRoutable())
            {
                int i = localRouteQuery.flags;
                if (i != 0)
                {
                    sizeOfRulesA |= i & 0xFFFFF0FF;
                    i &= 0xF00;
                    if (j == 0) {
                        j = i;
                    }
                    else if ((i != 0) && (i != j))
                    {
                        StringBuilder localBuilder = new StringBuilder("Rule ");
                        localBuilder.append(i);
                        localBuilder.append(" found conflicting with earlier rule ");
                        localBuilder.append(j);
                        localBuilder.append(" for location ");
                        localBuilder.append(localRouteQuery);
                        Log2.error(localBuilder.toString());
                    }
                }
            }
        }
        return sizeOfRulesA | j;
    }

    /**
     * First altitude in sorted order, or null. Sections without hasAltitude are skipped.
     */
    private Integer findUpperLimit() {
        Iterator localIterator = sections.iterator();
        while (localIterator.hasNext())
        {
            RouteQuery localRouteQuery = (RouteQuery)localIterator.next();
            if (localRouteQuery.hasAltitude()) {
                return localRouteQuery.altitude;
            }
        }
        return null;
    }

    /**
     * Only sections with a positive distance count. The first near one returns at once. Otherwise
     * the one whose metrics compare smallest through isSmallerThan supplies the distance, and 0 is
     * returned when none qualify.
     */
    private double findMaxDepth()
    {
        Object localObject = sections.iterator();
        RouteQuery localObject2 = null;
        while (((Iterator)localObject).hasNext())
        {
            RouteQuery localRouteQuery = (RouteQuery)((Iterator)localObject).next();
            if (localRouteQuery.distance > 0.0D)
            {
                if (localRouteQuery.isNear()) {
                    return localRouteQuery.distance;
                }
                if ((localObject2 == null) || (localRouteQuery.getMetrics().isSmallerThan(localObject2.getMetrics()))) {
                    localObject2 = localRouteQuery;
                }
            }
        }
        if (localObject2 != null) {
            localObject = Double.valueOf(localObject2.distance);
        } else {
            localObject = Double.valueOf(0.0D);
        }
        return ((Double)localObject).doubleValue();
    }

    /**
     * True only for NL locations whose water-area name, or canal name when that is empty, is one
     * of the fixed names in isDutchWaterName.
     */
    private boolean isDutchWaterBody() {
        if (!isNetherlands()) {
            return false;
        }
        return isDutchWaterName(findWaterName());
    }

    /**
     * Returns 0 for an empty list or when every section's locale field is 0.
     */
    private static int findFirstRegionCode(List paramList) {
        Iterator localIterator = paramList.iterator();
        while (localIterator.hasNext())
        {
            int i = ((RouteQuery)localIterator.next()).locale;
            if (i != 0) {
                return i;
            }
        }
        return 0;
    }

    /**
     * An exact, case-sensitive match against a fixed list of water names.
     */
    private static boolean isDutchWaterName(String paramString)
    {
        switch (paramString)
        {
            case "IJmeer":
                return true;
            case "IJsselmeer":
                return true;
            case "Oosterschelde":
                return true;
            case "Markermeer":
                return true;
            case "Dollard":
                return true;
            case "Westerschelde":
                return true;
            case "Eems":
                return true;
            case "Waddenzee":
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * First section that is both near and filtered. It returns null rather than 0 so that
     * computeDepth can tell no match apart from a zero speed.
     */
    private Double findFixedDepth() {
        Iterator localIterator = sections.iterator();
        while (localIterator.hasNext())
        {
            RouteQuery localSection = (RouteQuery)localIterator.next();
            if ((localSection.isNear()) && (localSection.isFiltered())) {
                return localSection.speed;
            }
        }
        return null;
    }

    /**
     * The counter is advanced only by the one parsed id that succeeds. When no canal, lock, bridge
     * or harbour section has a parseable id, the identity is the request's hash code.
     */
    private String computeIdentity() {
        WrappingCounter idCounter = new WrappingCounter();
        // The section types are tried in the order canal, lock, bridge, harbour. The first section
        // whose feature id parses as an int supplies the identity, and the later types are
        // skipped.
        if ((!tryAppendLocation(LocationType.CANAL, idCounter)) && (!tryAppendLocation(LocationType.LOCK, idCounter)) && (!tryAppendLocation(LocationType.BRIDGE, idCounter)) && (!tryAppendLocation(LocationType.HARBOUR, idCounter))) {
            return String.valueOf(hashCode());
        }
        return String.valueOf(idCounter);
    }

    private boolean tryAppendLocation(LocationType location, WrappingCounter counter) {
        RouteQuery section = sections.firstOfType(location);
        if (section != null) {
            String featureId = section.getFeatureId();
            // A null or unparseable feature id makes this return false, so computeIdentity
            // moves on to the next section type rather than failing.
            if (featureId != null) try {
                counter.advanceBy(NumberUtils.parseInt(featureId));
                return true;
            } catch (Exception ignored) {
                return false;
            }
        }
        return false;
    }

    /**
     * Uses the first harbour section only. It is true when that section has metrics that contain
     * the request's region point.
     */
    private boolean hasHarbourMatch()
    {
        RouteQuery section = findSection(LocationType.HARBOUR);
        if (section == null) {
            return false;
        }
        if (section.getMetrics() == null) {
            return false;
        }
        return section.getMetrics().containsPoint(settings.region);
    }

    /**
     * True when any lock section has option 52 set to TRUE. The result is stored as isRestricted,
     * which applyProperties writes back under the same key 52.
     */
    private boolean hasLandmarkFlag()
    {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if ((section.isLock()) && (section.hasOption(52, Boolean.TRUE))) {
                return true;
            }
        }
        return false;
    }

    private double computeDepth() {
        // Order of precedence: a near and filtered section's speed; then a routable section with positive
        // speed chosen by metric size; then the first near section's speed; then 0.
        Double fixedDepth = findFixedDepth();
        if (fixedDepth != null) {
            return fixedDepth;
        }
        // Among routable sections with positive speed, picks the one whose metrics area is
        // smallest. A null result falls back to findDefaultDepth.
        RouteQuery bestSection = (RouteQuery)sections.filter(new Matcher()
        {
            @Override
            public boolean matches(Object item) {
                return matches((RouteQuery) item);
            }

            public boolean matches(RouteQuery query) {
                return (query.isRoutable()) && (query.speed > 0.0D);
            }
        }).minBy(new Transformer2()
        {
            @Override
            public Object transform(Object item) {
                return apply((RouteQuery) item);
            }

            public Double apply(RouteQuery query) {
                return query.getMetrics().getArea();
            }
        });
        if (bestSection == null) {
            return findDefaultDepth();
        }
        return bestSection.speed;
    }

    /**
     * The city name is read with the given name variant from the first CITY section in sorted
     * order, and is empty when there is none. getBestName, getLocalName and buildLocationName rely
     * on the empty string.
     */
    private String findCityName(int variant) {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.routeType == LocationType.CITY) {
                return section.getNameAt(variant);
            }
        }
        return "";
    }

    /**
     * The first bridge, lock or aqueduct section in sorted order gives the name, read in the
     * request's language. The name is empty when there is none.
     */
    private String findShortName() {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if ((section.isBridge()) || (section.isLock()) || (section.isAqueduct())) {
                return section.getNameAt(settings.scale.language);
            }
        }
        return "";
    }

    /**
     * True only for Belgian locations with region code 1 whose canal name is accepted by
     * InlandWaterwayUtils.isWaterwayAllowed.
     */
    private boolean isFlandersRegion()
    {
        if (!isBelgiumTypeOne()) {
            return false;
        }
        return InlandWaterwayUtils.isWaterwayAllowed(findCanalName(), this);
    }

    /**
     * The heading of the first section that has one, or null. getLimit prefers this value over
     * upperLimit.
     */
    private Integer findLowerLimit() {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.hasHeading()) {
                return section.heading;
            }
        }
        return null;
    }

    /**
     * Returns null rather than an empty string when no section has a primary name, and
     * hasShortName tests for that null.
     */
    private String findAlias() {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.hasPrimaryName()) {
                return section.primaryName;
            }
        }
        return null;
    }

    /**
     * Zero and negative weights are skipped, so the result is either null or greater than 0.
     */
    private static Integer findFirstPositiveValue(List sections) {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            Integer value = section.weight;
            if ((value != null) && (value.intValue() > 0)) {
                return section.weight;
            }
        }
        return null;
    }

    /**
     * Scans every CANAL section in order. Ids that fail to parse, or parse to 0, are skipped, and
     * the method returns 0 when none remain.
     */
    private int findCanalId()
    {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.routeType == LocationType.CANAL)
            {
                String featureId = section.getFeatureId();
                try
                {
                    int canalId = NumberUtils.parseInt(featureId);
                    if (canalId != 0) {
                        return canalId;
                    }
                }
                catch (Exception localException) {}
            }
        }
        return 0;
    }

    /**
     * Returns the first argument unless it is null. For example, (null, 7) gives 7, and (3, 7)
     * gives 3.
     */
    public static Integer firstNonNull(Integer paramInteger1, Integer paramInteger2)
    {
        return paramInteger1 == null ? paramInteger2 : paramInteger1;
    }

    /**
     * Keeps only bits 8 to 11, the rule-group field that the merge methods treat as one exclusive
     * value.
     */
    private static int maskRuleGroup(int rules) {
        return rules & 0x00000F00;
    }

    /**
     * True only when every bit of mask is set. For example, rules 0x7 with mask 3 is true, while
     * rules 0x5 with mask 3 is false.
     */
    private static boolean hasAllBits(int rules, int mask) {
        return (rules & mask) == mask;
    }

    /**
     * True when ruleTypes holds any of the listed categories. The constructor then skips adding
     * BPR.
     */
    private boolean hasSpecialCategory()
    {
        Iterator it = ruleTypes.iterator();
        while (it.hasNext())
        {
            RuleType type = (RuleType)it.next();
            switch (type)
            {
                case HIGHSPEED:
                case RPR:
                case ED:
                case SEA:
                case TSS:
                case GM:
                case WS:
                case BVA:
                case TZ:
                case KGT:
                    return true;
            }
        }
        return false;
    }

    private boolean containsBridge() {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.isBridge()) {
                return true;
            }
        }
        return false;
    }

    private boolean containsLock() {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.isLock()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Skips empty or already added text and returns false for it. The first piece gets no
     * separator and later pieces are preceded by ", ". Callers raise count even when this returns
     * false.
     */
    private boolean appendUnique(Set seen, StringBuilder out, String text) {
        if ((text.isEmpty()) || (seen.contains(text))) {
            return false;
        }

        if (out.length() != 0) {
            out.append(", ");
        }
        out.append(text);
        seen.add(text);
        return true;
    }

    private Set collectTags() {
        Set tags = new HashSet();
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            tags.addAll(section.flagsSecond);
        }
        return tags;
    }

    /**
     * True when the second value is non-null and the first is null or equal to it. For example,
     * (null, 5) and (5, 5) are true, while (4, 5) and (5, null) are false.
     */
    public static boolean isValidPair(Integer paramInteger1, Integer paramInteger2) {
        return ((paramInteger1 == null) || (paramInteger1.equals(paramInteger2))) && (paramInteger2 != null);
    }

    private Set collectCodes() {
        Set codes = new HashSet();
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            codes.addAll(section.flagsFourth);
        }
        return codes;
    }

    /**
     * FLANDERS is added directly to the regions field, not to the returned set. It still ends up
     * in regions after the constructor's addAll.
     */
    private Set collectRegions() {
        Set regionsSet = new HashSet();
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            regionsSet.addAll(section.flagsThird);
        }
        if (isFlandersRegion()) {
            regions.add(Scope.FLANDERS);
        }
        return regionsSet;
    }

    private Set collectFeatures() {
        Set features = new HashSet();
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            features.addAll(section.flagsFirst);
        }
        return features;
    }

    /**
     * Returns bits unchanged if either rule mask holds all of them, else 0. For example, with
     * rulesA 0x1 and rulesB 0x2, keepIfSet(3) is 0.
     */
    private int keepIfSet(int bits) {
        if ((hasAllBits(rulesA, bits)) || (hasAllBits(rulesB, bits))) {
            return bits;
        }
        return 0;
    }

    /**
     * ORs the listed flag values with the group merge. combineRuleGroups also carries every
     * non-group bit of both masks.
     */
    private int computeRuleMask() {
        return keepIfSet(3) | keepIfSet(4) |
                keepIfSet(16384) | keepIfSet(128) |
                keepIfSet(16) | keepIfSet(8) |
                keepIfSet(4096) | keepIfSet(32768) |
                keepIfSet(65536) | keepIfSet(524288) |
                keepIfSet(8192) | combineRuleGroups();
    }

    // The rule group of rulesB wins over the one of rulesA.
    private int combineRuleGroups() {
        int bGroup = maskRuleGroup(rulesB);
        int aGroup = maskRuleGroup(rulesA);
        // For example, rulesA 0x101 and rulesB 0x202 give group 0x200 from rulesB, and non-group
        // bits 0x003, so the result is 0x203.
        int mergedGroup = bGroup != 0 ? bGroup : aGroup;
        return mergedGroup | (rulesA | rulesB) & 0xFFFFF0FF;
    }

    /**
     * Builds a comma-separated label from pieces in a fixed priority. `seen` and appendUnique keep
     * each text once, and count records how many pieces were attempted. types limits which section
     * kinds may contribute. radius sets the language and units of the formatted measurements.
     * includeDetails adds radio details to locks and bridges.
     */
    private String buildLocationName(Set types, SearchRadius radius, boolean includeDetails) {
        StringBuilder sb = new StringBuilder();
        HashSet seen = new HashSet();
        String roadSuffix = "";
        int count = 0;

        // Any road section adds its name in parentheses to the lock, bridge or building piece.
        if (hasSection(LocationType.ROAD)) {
            roadSuffix = " (" + findSection(LocationType.ROAD).getNameAt(settings.scale.language) + ")";
        }

        // Formatted only when width is non-zero. It is attached to water area, harbour, canal and
        // special area pieces.
        String lengthSuffix = width == 0.0D ? "" : " " + KeyCodes.format(KeyCodes.depthKey(radius.language), width, radius);

        // Lock, bridge and building are exclusive: only the first that applies is used. A lock
        // counts only when the first lock section's timeout is below 150, otherwise a bridge may
        // be used instead.
        if ((types.contains(LocationType.LOCK)) && (hasSection(LocationType.LOCK)) &&
                (findSection(LocationType.LOCK).timeout < 150.0D)) {
            RouteQuery lock = findSection(LocationType.LOCK);
            String heading = (includeDetails) && (lock.heading != null) ?
                    " " + KeyCodes.vhfText(radius.language) + "-" + lock.secondaryName : "";
            appendUnique(seen, sb, lock.getNameAt(settings.scale.language) + heading + roadSuffix);
            count++;
        }
        else if ((types.contains(LocationType.BRIDGE)) && (hasSection(LocationType.BRIDGE))) {
            RouteQuery bridge = findSection(LocationType.BRIDGE);
            double d = bridge.duration;
            String heading = (includeDetails) && (bridge.heading != null) ?
                    " VHF-" + bridge.heading : "";
            // Bridge duration is formatted with the height key, and it is left out when 0.
            String timeText = d == 0.0D ? "" : " " + KeyCodes.format(
                    KeyCodes.heightKey(radius.language), d, radius);
            appendUnique(seen, sb, bridge.getNameAt(settings.scale.language) + timeText + heading + roadSuffix);
            count++;
        }
        else if ((types.contains(LocationType.BUILDING)) && (hasSection(LocationType.BUILDING))) {
            appendUnique(seen, sb, findSection(LocationType.BUILDING).getNameAt(settings.scale.language) + roadSuffix);
            count++;
        }

        if ((types.contains(LocationType.ISLAND)) && (hasSection(LocationType.ISLAND))) {
            appendUnique(seen, sb, findSection(LocationType.ISLAND).getNameAt(settings.scale.language));
            count++;
        }
        else if ((types.contains(LocationType.SAND_BANK)) && (hasSection(LocationType.SAND_BANK))) {
            appendUnique(seen, sb, findSection(LocationType.SAND_BANK).getNameAt(settings.scale.language));
            count++;
        }

        // Canal names are cleared when equal to the water area or harbour name, so the same text
        // is not joined twice.
        String canalName = hasSection(LocationType.CANAL) ? findSection(LocationType.CANAL).getNameAt(settings.scale.language) : "";

        boolean hasWaterArea = (hasSection(LocationType.WATER_AREA)) && (types.contains(LocationType.WATER_AREA));
        String waterAreaName = hasWaterArea ? findSection(LocationType.WATER_AREA).getNameAt(settings.scale.language) : "";
        if (canalName.equals(waterAreaName)) {
            canalName = "";
        }

        boolean hasHarbor = hasSection(LocationType.HARBOUR);
        String harborName = hasHarbor ? findSection(LocationType.HARBOUR).getNameAt(settings.scale.language) : "";
        if (canalName.equals(harborName)) {
            canalName = "";
        }

        // The canal name is joined into the water area piece and then cleared, so it is used at
        // most once across water area, harbour and canal.
        if (hasWaterArea) {
            appendUnique(seen, sb, StringUtils.joinUnique(waterAreaName, canalName) + lengthSuffix);
            count++;
            canalName = "";
        }

        // A harbour whose name equals the water area name gets no piece of its own.
        if ((hasHarbor) && (!harborName.equals(waterAreaName))) {
            appendUnique(seen, sb, StringUtils.joinUnique(harborName, canalName) + lengthSuffix);
            count++;
            canalName = "";
        }

        if ((types.contains(LocationType.CANAL)) && (!canalName.isEmpty())) {
            appendUnique(seen, sb, canalName + lengthSuffix);
            count++;
        }

        if ((types.contains(LocationType.SPECIAL_AREA)) && (hasSection(LocationType.SPECIAL_AREA))) {
            String specialName = findSection(LocationType.SPECIAL_AREA).getNameAt(settings.scale.language);
            if ((!specialName.isEmpty()) && (!specialName.equals(waterAreaName)) && (!specialName.equals(harborName))) {
                appendUnique(seen, sb, specialName + lengthSuffix);
                count++;
            }
        }

        if ((types.contains(LocationType.PARK)) && (hasSection(LocationType.PARK))) {
            appendUnique(seen, sb, findSection(LocationType.PARK).getNameAt(settings.scale.language));
            count++;
        }

        // Island may be tried a second time here, but appendUnique drops it if the earlier branch
        // already added it.
        if ((types.contains(LocationType.ISLAND)) && (hasSection(LocationType.ISLAND))) {
            appendUnique(seen, sb, findSection(LocationType.ISLAND).getNameAt(settings.scale.language));
            count++;
        }

        // Industrial areas are only named when there is no harbour, and railways only when there
        // is no canal, water area or harbour.
        if ((!hasHarbor) && (types.contains(LocationType.INDUSTRIAL)) &&
                (hasSection(LocationType.INDUSTRIAL))) {
            appendUnique(seen, sb, findSection(LocationType.INDUSTRIAL).getNameAt(settings.scale.language));
            count++;
        }

        if ((types.contains(LocationType.RAILWAY)) &&
                (!hasSection(LocationType.CANAL)) &&
                (!hasSection(LocationType.WATER_AREA)) &&
                (!hasSection(LocationType.HARBOUR)) &&
                (hasSection(LocationType.RAILWAY))) {
            appendUnique(seen, sb, findSection(LocationType.RAILWAY).getNameAt(settings.scale.language));
            count++;
        }

        if (types.contains(LocationType.ROAD)) {
            // A road name is only used when a city name exists.
            if ((!cityName.isEmpty()) &&

                    (hasSection(LocationType.ROAD))) {
                appendUnique(seen, sb, findSection(LocationType.ROAD).getNameAt(settings.scale.language));
                count++;
            }

        }

        if ((types.contains(LocationType.CITY)) &&
                (!cityName.isEmpty())){
            appendUnique(seen, sb, cityName);
            count++;
        }

        if ((types.contains(LocationType.MUNICIPALITY)) &&
                (!municipalityName.isEmpty()) &&
                (!municipalityName.equals(cityName))) {
            if (!cityName.isEmpty()) {
                appendUnique(seen, sb, municipalityName);
            }
            else {
                appendUnique(seen, sb, municipalityName);
            }
            count++;
        }

        // These flags tell the single-piece branch below which of province and state were already
        // emitted.
        boolean emittedProvince = false;
        if ((types.contains(LocationType.PROVINCE)) &&
                (!provinceName.isEmpty()) &&
                (!provinceName.equals(cityName)) &&
                (!provinceName.equals(municipalityName))) {
            appendUnique(seen, sb, provinceName);
            count++;
            emittedProvince = true;
        }

        boolean emittedState = false;
        if ((types.contains(LocationType.STATE)) &&
                (!stateName.isEmpty()) &&
                (!stateName.equals(cityName)) &&
                (!stateName.equals(provinceName)) &&
                (!stateName.equals(municipalityName))) {
            appendUnique(seen, sb, stateName);
            count++;
            emittedState = true;
        }

        // When nothing was added so far, province, state and country are tried in that order.
        if (sb.length() == 0) {
            if ((types.contains(LocationType.PROVINCE)) &&
                    (!provinceName.isEmpty()) &&
                    (!provinceName.equals(cityName)) &&
                    (!provinceName.equals(municipalityName))) {
                appendUnique(seen, sb, provinceName);
                count++;
            }
            if ((types.contains(LocationType.STATE)) &&
                    (!stateName.isEmpty()) &&
                    (!stateName.equals(cityName)) &&
                    (!stateName.equals(provinceName)) &&
                    (!stateName.equals(municipalityName))) {
                appendUnique(seen, sb, stateName);
                count++;
            }
            if ((types.contains(LocationType.STATE)) &&
                    (!countryName.isEmpty())) {
                appendUnique(seen, sb, countryName);
                count++;
            }
        }
        else if (!sb.toString().contains(",")) {
            if ((types.contains(LocationType.PROVINCE)) &&
                    (!emittedProvince) && (!provinceName.isEmpty())) {
                appendUnique(seen, sb, provinceName);
                count++;
            }
            if ((types.contains(LocationType.STATE)) &&
                    (!emittedState) &&
                    (!stateName.isEmpty()) &&
                    (!stateName.equals(cityName)) &&
                    (!stateName.equals(provinceName)) &&
                    (!stateName.equals(municipalityName))) {
                appendUnique(seen, sb, stateName);
                count++;
            }
            if ((types.contains(LocationType.COUNTRY)) &&
                    (!countryName.isEmpty())) {
                appendUnique(seen, sb, countryName);
                count++;
            }

        }

        // When no piece was attempted at all, the first non-empty name among city, municipality,
        // province, state and country is used, but only for a level that types does not request.
        // For example, describeFull for a location with only the city "Town" returns "Town".
        if ((count == 0) && (!types.contains(LocationType.CITY)) && (!cityName.isEmpty())) {
            appendUnique(seen, sb, cityName);
            count++;
        }
        if ((count == 0) && (!types.contains(LocationType.MUNICIPALITY)) && (!municipalityName.isEmpty())) {
            appendUnique(seen, sb, municipalityName);
            count++;
        }
        if ((count == 0) && (!types.contains(LocationType.PROVINCE)) && (!provinceName.isEmpty())) {
            appendUnique(seen, sb, provinceName);
            count++;
        }
        if ((count == 0) && (!types.contains(LocationType.STATE)) && (!stateName.isEmpty())) {
            appendUnique(seen, sb, stateName);
            count++;
        }
        if ((count == 0) && (!types.contains(LocationType.COUNTRY)) && (!countryName.isEmpty())) {
            appendUnique(seen, sb, countryName);
        }

        return sb.toString();
    }

    /**
     * Always reads name variant 1, whatever the request language is.
     */
    private String findCanalName()
    {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.routeType == LocationType.CANAL) {
                return section.getNameAt(1);
            }
        }
        return "";
    }

    /**
     * Returns the water area name, or the canal name when that is empty, or an empty string.
     */
    private String findWaterName() {
        String waterAreaName = findWaterAreaName();
        if (!waterAreaName.isEmpty()) {
            return waterAreaName;
        }
        String canalName = findCanalName();
        if (!canalName.isEmpty()) {
            return canalName;
        }
        return "";
    }

    /**
     * Always reads variant 1, and skips water areas whose name is null or empty.
     */
    private String findWaterAreaName() {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.routeType == LocationType.WATER_AREA)
            {
                String name = section.getNameAt(1);
                if ((name != null) && (!name.isEmpty())) {
                    return name;
                }
            }
        }
        return "";
    }

    /**
     * Stores the derived values first: key 21, key 35 (BRIDGE takes precedence over LOCK) and key
     * 52. It then copies each section's attributes, remapping some keys.
     */
    private void applyProperties() {
        if (combinedRules != 0) {
            properties.putInteger(21, combinedRules);
        }
        if (hasBridge) {
            properties.putString(35, "BRIDGE");
        }
        else if (hasLock) {
            properties.putString(35, "LOCK");
        }
        if (isRestricted) {
            properties.putBoolean(52, Boolean.TRUE);
        }
        Iterator sectionIt = sections.iterator();
        while (sectionIt.hasNext())
        {
            RouteQuery section = (RouteQuery)sectionIt.next();
            Iterator propertyIt = section.attributes.iterator();
            while (propertyIt.hasNext())
            {
                Property2 property = (Property2)propertyIt.next();
                int key = property.type;
                // Keys 13 and 51 are dropped. Key 21 is never copied from sections, so the
                // combinedRules value stored above is kept.
                if ((key == 13) || (key == 51))
                {
                    // not copied
                }
                else if (key == 3)
                {
                    // Key 3 keeps its key for lock and bridge sections and moves to 36 for every
                    // other section type.
                    if ((section.routeType == LocationType.LOCK) || (section.routeType == LocationType.BRIDGE)) {
                        properties.putString(3, (String) property.getValue());
                    } else {
                        properties.putString(36, (String) property.getValue());
                    }
                }
                else
                {
                    // Key 20 moves to 34, 32 or 33 for province, country or state sections, and is
                    // copied unchanged for other types.
                    if (key == 20)
                    {
                        if (section.routeType == LocationType.PROVINCE)
                        {
                            properties.putString(34, (String) property.getValue());
                        }
                        else if (section.routeType == LocationType.COUNTRY)
                        {
                            properties.putString(32, (String) property.getValue());
                        }
                        else if (section.routeType == LocationType.STATE)
                        {
                            properties.putString(33, (String) property.getValue());
                        }
                        else
                        {
                            properties.put(property);
                        }
                    }
                    else if (key != 21) {
                        properties.put(property);
                    }
                }
            }
        }
    }

    private static boolean startsWithRijn(String paramString) {
        return paramString.startsWith("Rijn");
    }

    /**
     * The secondary name of the first section that has one, or null.
     */
    private String findCode()
    {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.hasSecondaryName()) {
                return section.secondaryName;
            }
        }
        return null;
    }

    /**
     * True only when FLANDERS is in regions and InlandWaterwayUtils.isAboveLimit accepts the
     * point.
     */
    public boolean isFlandersBounds(double lat, double paramDouble2) {
        return (hasRegion(Scope.FLANDERS)) && (InlandWaterwayUtils.isAboveLimit(lat, paramDouble2));
    }

    /**
     * Delegates to SpatialPredicates with the country code, so the answer depends on the country,
     * not on the sections.
     */
    public boolean isWithinBounds(double latitude, double longitude, double radius) {
        return SpatialPredicates.matchesGeometry(countryCode, latitude, longitude, radius);
    }

    public boolean isKvbWithinBounds(double latitude, double longitude) {
        return (hasFeature(LicenseType.KVB1)) && (isWithinBounds(0.0D, latitude, longitude));
    }

    /**
     * True when either rule mask needs KVB2 according to MarinaRules, or the location is one of
     * the listed Dutch waters.
     */
    public boolean hasSpecialRule() {
        return MarinaRules.needsKvb2(rulesB) || MarinaRules.needsKvb2(rulesA) || isDutchWaterBody();
    }

    /**
     * Returns the rule group of combinedRules, else the group of rulesA. As a last resort it
     * returns 2560 (0xA00, inside the group bits) for Belgian locations with region code 1 that
     * have a waterway and lie in the Flanders bounds, and 0 otherwise.
     */
    public int computeRuleClass(double radius, double latitude, double longitude) {
        int maskedCombined = maskRuleGroup(combinedRules);
        if (maskedCombined != 0) {
            return maskedCombined;
        }
        int maskedA = maskRuleGroup(rulesA);
        if (maskedA != 0) {
            return maskedA;
        }
        return (!hasWaterway()) || (!isBelgiumTypeOne()) || (!isFlandersBounds(latitude, longitude)) ? 0 : 2560;
    }

    @Override
    public boolean isOrigin()
    {
        return this == EMPTY;
    }

    @Override
    public LocationInfo translateMeters(double dx, double dy)
    {
        // Rebuilds from the shifted sections, so every derived field is recomputed for the new
        // position while the region code is kept.
        return new LocationInfo(settings, sections.translate(dx, dy), regionCode);
    }

    /**
     * Only water, island, structure, park and special-area types are allowed. With none of these
     * present, buildLocationName falls back to the first non-empty administrative name.
     */
    public String describeFull(SearchRadius detailRadius, boolean showRoadDetails)
    {
        Set fullTypes = new HashSet();
        fullTypes.add(LocationType.BRIDGE);
        fullTypes.add(LocationType.LOCK);

        fullTypes.add(LocationType.CANAL);
        fullTypes.add(LocationType.WATER_AREA);
        fullTypes.add(LocationType.ISLAND);
        fullTypes.add(LocationType.SAND_BANK);
        fullTypes.add(LocationType.HARBOUR);

        fullTypes.add(LocationType.SPECIAL_AREA);
        fullTypes.add(LocationType.PARK);
        return buildLocationName(fullTypes, detailRadius, showRoadDetails);
    }

    /**
     * Null when there is no zone id. zoneId is never 0 from the constructor, but the check keeps 0
     * out as well.
     */
    public String getZoneName() {
        return (zoneId != null) && (zoneId.intValue() != 0) ? MarinaRules.getFeatureName(zoneId) : null;
    }

    /**
     * Uses the first water area section with a non-empty locale name. Without one it returns the
     * harbour name, and without water info it returns an empty string.
     */
    public String getWaterName()
    {
        if (!hasWaterInfo()) {
            return "";
        }
        RouteQuery area = findSectionMatching(LocationType.WATER_AREA, new Matcher()
        {
            @Override
            public boolean matches(Object item) {
                return matches((RouteQuery) item);
            }

            public boolean matches(RouteQuery section) {
                return !section.getLocaleName().isEmpty();
            }
        });
        if (area == null) {
            return getHarbourName();
        }
        return area.getNameAt(settings.scale.language);
    }

    /**
     * Tries the TSS name first, then the crossing name, then getWaterName. Null and empty names
     * are skipped.
     */
    public String getDisplayName() {
        if ((hasTss) && (tssName != null) && (!tssName.isEmpty())) {
            return tssName;
        }
        if ((hasCrossing) && (crossingName != null) && (!crossingName.isEmpty())) {
            return crossingName;
        }
        return getWaterName();
    }

    /**
     * Works on a copy, so this instance keeps its sections, and the new instance keeps this region
     * code.
     */
    public LocationInfo withSection(RouteQuery section) {
        ResultList updated = copySections();
        updated.add(section);
        return new LocationInfo(settings, updated, regionCode);
    }

    /**
     * Returns the first section of that type in sorted order, or null. hasSection and most name
     * fields use it.
     */
    public RouteQuery findSection(LocationType type)
    {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if (section.routeType.equals(type)) {
                return section;
            }
        }
        return null;
    }

    public RouteQuery findSectionMatching(LocationType type, Matcher matcher)
    {
        Iterator it = sections.iterator();
        while (it.hasNext())
        {
            RouteQuery section = (RouteQuery)it.next();
            if ((section.routeType.equals(type)) && (matcher.matches(section))) {
                return section;
            }
        }
        return null;
    }

    /**
     * Tries the narrowest non-empty administrative name first: city, then municipality, province,
     * state, and finally country, which may be empty.
     */
    public String getBestName()
    {
        if (!cityName.isEmpty()) {
            return cityName;
        }
        if (!municipalityName.isEmpty()) {
            return municipalityName;
        }
        if (!provinceName.isEmpty()) {
            return provinceName;
        }
        if (!stateName.isEmpty()) {
            return stateName;
        }
        return countryName;
    }

    @Override
    public DistanceBearing projectWith(Filter filter) {
        return getConfig().projectWith(filter);
    }

    public String getLocalName() {
        if (!cityName.isEmpty()) {
            return cityName;
        }
        return municipalityName;
    }

    public double getDepth()
    {
        return depth;
    }

    public double getHeight()
    {
        return height;
    }

    /**
     * For example, lowerLimit null and upperLimit 4 gives 4, while lowerLimit 2 and upperLimit 4
     * gives 2.
     */
    public Integer getLimit()
    {
        return firstNonNull(lowerLimit, upperLimit);
    }

    public String getLocationName()
    {
        return getFullName();
    }

    /**
     * Returns an empty string when there is no water area or harbour section, or when no harbour
     * section has a non-empty locale name.
     */
    public String getHarbourName()
    {
        if (!hasWaterInfo()) {
            return "";
        }
        RouteQuery harbour = findSectionMatching(LocationType.HARBOUR, new Matcher()
        {
            @Override
            public boolean matches(Object item) {
                return matches((RouteQuery) item);
            }

            public boolean matches(RouteQuery section) {
                return !section.getLocaleName().isEmpty();
            }
        });
        if (harbour == null) {
            return "";
        }
        return harbour.getNameAt(settings.scale.language);
    }

    public boolean hasSection(LocationType type) {
        return findSection(type) != null;
    }

    @Override
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof LocationInfo)) {
            return false;
        }
        LocationInfo info = (LocationInfo)other;
        return settings.equals(info.settings);
    }

    @Override
    public GeoPoint getConfig()
    {
        // Returns a plain GeoPoint copy of this point. projectWith and createSession delegate to
        // it, so the sections play no part in them.
        return new GeoPoint(this);
    }

    public boolean hasHarbour() {
        return hasSection(LocationType.HARBOUR);
    }

    @Override
    public DistanceBearing createSession(GeoPoint origin) {
        return getConfig().createSession(origin);
    }

    /**
     * Changes this instance in place and returns it. Names, rule masks and flags computed in the
     * constructor keep their old values.
     */
    public LocationInfo mergeSections(LocationInfo other) {
        sections.merge(other.sections);
        return this;
    }

    @Override
    public int hashCode()
    {
        return settings.hashCode();
    }

    public boolean hasLimitRange() {
        return isValidPair(lowerLimit, upperLimit);
    }

    public boolean hasShortName() {
        return shortName != null;
    }

    public boolean hasZone() {
        return getZoneName() != null;
    }

    public boolean hasWaterInfo()
    {
        return (hasSection(LocationType.WATER_AREA)) || (hasHarbour());
    }

    public boolean isBelgium() {
        return "BE".equals(countryCode);
    }

    public boolean hasBridge()
    {
        return hasBridge;
    }

    public boolean isTypeOne() {
        return regionCode == 1;
    }

    public int getCountryId()
    {
        return countryId;
    }

    public boolean isBelgiumTypeOne() {
        return (isBelgium()) && (isTypeOne());
    }

    /**
     * True for any water area or harbour section. Otherwise it checks the first canal in sorted
     * order, which counts only when its timeout is below 100.
     */
    public boolean hasWaterway()
    {
        if (hasSection(LocationType.WATER_AREA)) {
            return true;
        }
        if (hasSection(LocationType.HARBOUR)) {
            return true;
        }
        RouteQuery canal = findSection(LocationType.CANAL);
        return (canal != null) && (canal.timeout < 100.0D);
    }

    public String getFullName()
    {
        return formatName(locale, true, true);
    }

    public boolean isNetherlands() {
        return "NL".equals(countryCode);
    }

    /**
     * Allows every named type except PARK-only style filters, adding COUNTRY only when
     * includeCountry is set. COUNTRY only takes effect in the single-piece branch of
     * buildLocationName.
     */
    public String formatName(SearchRadius detailRadius, boolean showRoadDetails, boolean includeCountry)
    {
        Set types = new HashSet();
        types.add(LocationType.BRIDGE);
        types.add(LocationType.LOCK);
        types.add(LocationType.BUILDING);
        types.add(LocationType.CANAL);
        types.add(LocationType.WATER_AREA);
        types.add(LocationType.CITY);
        types.add(LocationType.PROVINCE);
        types.add(LocationType.STATE);
        types.add(LocationType.MUNICIPALITY);
        types.add(LocationType.ISLAND);
        types.add(LocationType.SAND_BANK);
        types.add(LocationType.HARBOUR);
        types.add(LocationType.INDUSTRIAL);
        types.add(LocationType.SPECIAL_AREA);
        types.add(LocationType.RAILWAY);
        types.add(LocationType.ROAD);
        types.add(LocationType.PARK);
        if (includeCountry) {
            types.add(LocationType.COUNTRY);
        }
        return buildLocationName(types, detailRadius, showRoadDetails);
    }

    public ResultList copySections()
    {
        return sections.copy();
    }

    @Override
    public String toString()
    {
        return getLocationName();
    }

    /**
     * Passes the caller's type set straight through, so the caller controls which section kinds
     * appear.
     */
    public String formatWith(Set opts, SearchRadius locale, boolean fullName) {
        return buildLocationName(opts, locale, fullName);
    }

    public boolean hasName()
    {
        return !getFullName().isEmpty();
    }

    public boolean hasFeature(LicenseType feature) {
        return featureFlags.contains(feature);
    }

    public boolean hasRegion(Scope region) {
        return regions.contains(region);
    }

    /**
     * Requires the BVSP feature, or a SpatialPredicates match with a water name starting "Rijn",
     * and also requires isWithinBounds to pass.
     */
    public boolean isWaterBoundary(double latitude, double longitude) {
        boolean startsWithRijn = ((SpatialPredicates.matches(this)) && (startsWithRijn(findWaterName())));
        return ((hasBvspFeature()) || (startsWithRijn)) && (isWithinBounds(0.0D, latitude, longitude));
    }

    public boolean hasBvspFeature() {
        return featureFlags.contains(LicenseType.BVSP);
    }
}
