package com.obsatro.online.sdk.common.internal;

/**
 * One hit of a place search: the place found (a RouteQuery with its names, type and distance
 * from the search point) with its score between 0 and 1, higher being better. It stands at the
 * place's position, so result lists can sort and de-duplicate it as a point.
 */
public class SearchResult extends GeoPoint {
    public final double score;
    public final RouteQuery query;
    /** The kind of place, which also picks its icon. */
    public final LocationType type;
    /** The language the place's own name is in. */
    public final int language;

    public SearchResult(double score, RouteQuery query) {
        super(query);
        this.score = score;
        this.query = query;
        this.type = query.routeType;
        this.language = query.locale;
    }

    /**
     * The combined hit for two hits whose places overlap, as when two words of a query each find
     * part of the same place: the smaller place (the more exact one) with the average score.
     */
    public static SearchResult combine(SearchResult left, SearchResult right) {
        double score = (left.score + right.score) / 2.0;
        RouteQuery place = sizeOf(right.query) < sizeOf(left.query) ? right.query : left.query;
        return new SearchResult(score, place);
    }

    private static double sizeOf(RouteQuery query) {
        return query.boundingBox == null ? 0.0 : query.boundingBox.getArea();
    }

    public RouteQuery getQuery() {
        return query;
    }

    /**
     * The place with the given names in place of its own.
     */
    public RouteQuery toRouteQuery(LocalizedNames names) {
        return query.withNameSource(names);
    }

    /**
     * The same score for another place.
     */
    public SearchResult withQuery(RouteQuery newQuery) {
        return new SearchResult(score, newQuery);
    }

    /**
     * The place's name in the language, or in its own language when it has none in that one.
     */
    public String nameForLanguage(int languageCode) {
        return query.getNameAt(languageCode);
    }

    /**
     * The line a result list shows: the name with the kind of place and its distance.
     */
    public String buildKey(SearchRadius radius) {
        return query.buildKey(radius);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SearchResult)) {
            return false;
        }
        SearchResult that = (SearchResult) other;
        return Double.compare(score, that.score) == 0 && query.equals(that.query);
    }

    @Override
    public int hashCode() {
        return query.hashCode() * 31 + Double.valueOf(score).hashCode();
    }

    @Override
    public String describe() {
        return query.describe() + " (" + score + ")";
    }
}
