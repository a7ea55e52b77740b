package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Result list that keeps at most one entry per point. Entries added through add or addAll skip
 * any item at the same point as one already held. Its rank is the most results it keeps, as the
 * rank of the search (MapFeature) that made it.
 */
public class SearchResults extends ObjectSerializer implements Iterable<SearchResult> {

    public ZoneList items = new ZoneList();

    public static final SearchResults EMPTY = new SearchResults(MapFeature.EMPTY);

    public final MapFeature feature;

    public final RouteQuery query;

    public final GeoPoint location;
    public final String label;
    public final LocationType type;

    /**
     * The most results kept: applyRank cuts the list to this many of the best.
     */
    public int rank;

    public SearchResults(MapFeature feature) {
        this.feature = feature;
        this.rank = feature.rank;
        this.location = null;
        this.type = null;
        this.query = null;
        this.label = null;
    }

    public SearchResults(MapFeature feature, RouteQuery query) {
        this.feature = feature;
        this.rank = feature.rank;
        this.location = query == null ? null : query.getConfig();
        this.type = query == null ? null : query.routeType;
        this.query = query;
        // When query is non-null, feature and feature.category must be non-null, since the label
        // is looked up by category index.
        this.label = query != null ? query.getNameAt(feature.category.language) : null;
    }

    public SearchResults(MapFeature feature, ZoneList items, RouteQuery query) {
        this(feature, query);
        addAll(items.getItems());
    }

    public SearchResults(MapFeature feature, ZoneList items) {
        this(feature);
        addAll(items.getItems());
    }

    /**
     * An empty list for the search that keeps at most rank results.
     */
    public SearchResults(MapFeature feature, int rank) {
        this(feature);
        this.rank = rank;
    }

    @Override
    public String serialize() {
        return describe(SearchRadius.DEFAULT);
    }

    public void clear() {
        items.clear();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SearchResults)) return false;

        final SearchResults searchResults = (SearchResults) obj;
        // Only feature and items are compared; query, location, label and type play no part in
        // equality.
        if (!feature.equals(searchResults.feature)) return false;
        if (!items.equals(searchResults.items)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        return super.hashCode() * 31 + feature.hashCode();
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    /**
     * The first result kept at a point wins. A later item at the same point is dropped even if its
     * score is higher, because duplicates are checked before any sort.
     */
    public SearchResults add(SearchResult item) {
        if (!containsPoint(item)) items.add(item);
        return this;
    }

    public SearchResults addAll(SearchResults searchResults) {
        return addAll(searchResults.items.getItems());
    }

    /**
     * Sorting once after the whole loop leaves the list in descending score order for get and
     * describe.
     */
    public SearchResults addAll(List<SearchResult> list) {
        for (final SearchResult zoneItem : list) {
            add(zoneItem);
        }
        sortByScore();
        return this;
    }

    /**
     * Sorts first so the cut keeps the highest scores; limit alone cuts the current order.
     * The size becomes the rank; 0 keeps all.
     */
    public SearchResults applyRank(int size) {
        this.rank = size;
        sortByScore();
        limit(size);
        return this;
    }

    public SearchResults limit(int size) {
        items.limit(size);
        return this;
    }

    public SearchResult get(int index) {
        return (SearchResult) items.get(index);
    }

    public boolean containsPoint(SearchResult zoneItem) {
        final GeoPoint point = zoneItem;
        return items.anyMatch(new Matcher() {
            @Override
            public boolean matches(Object o) {
                return sameLocation((SearchResult) o);
            }

            public boolean sameLocation(SearchResult item) {
                return item.isSamePoint(point);
            }
        });
    }

    public SearchResults sortByScore() {
        items.sort(new Comparator<SearchResult>() {
            @Override
            public int compare(SearchResult l, SearchResult r) {
                // Negated so higher scores come first, e.g. 0.9 before 0.4.
                return -Double.compare(l.score, r.score);
            }
        });
        return this;
    }

    public String describe(SearchRadius radius) {
        final StringBuilder s = new StringBuilder();
        // t is incremented before it is appended, so numbering starts at 1, e.g. "1. key".
        for (int t = 0; t < size(); ) {
            final SearchResult item = (SearchResult) items.get(t++);
            s.append(t).append(". ").append(item.buildKey(radius)).append("\n");
        }
        return s.toString();
    }

    /**
     * Returns a new instance whose items pass through addAll again, so they are de-duplicated and
     * re-sorted.
     */
    public SearchResults withQuery(RouteQuery query) {
        return new SearchResults(feature, items, query);
    }

    public int size() {
        return items.size();
    }

    public SearchResults withFeature(MapFeature newFeature) {
        return new SearchResults(newFeature, items, query);
    }

    /**
     * A copy that keeps at most rank of the best results; this list stays as it is.
     */
    public SearchResults withRank(int rank) {
        return new SearchResults(feature, items, query).applyRank(rank);
    }
}
