package com.obsatro.online.sdk.common.internal;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Result list that keeps at most one entry per point. Entries added through addResult, addAll or
 * merge skip any item at the same point as one already held.
 */
public class SearchResults extends ObjectSerializer implements Iterable<SearchResult> {

    public ZoneList items = new ZoneList();

    public static final SearchResults EMPTY = new SearchResults(MapFeature.EMPTY);

    public final MapFeature feature;

    public final RouteQuery query;

    public final GeoPoint location;
    public final String label;
    public final LocationType type;

    public SearchResults(MapFeature feature) {
        this.feature = feature;
        this.location = null;
        this.type = null;
        this.query = null;
        this.label = null;
    }

    public SearchResults(MapFeature feature, RouteQuery query) {
        this.feature = feature;
        this.location = query == null ? null : query.getConfig();
        this.type = query == null ? null : query.routeType;
        this.query = query;
        // When query is non-null, feature and feature.category must be non-null, since the label
        // is looked up by category index.
        this.label = query != null ? query.getNameAt(feature.category.categoryIndex) : null;
    }

    public SearchResults(MapFeature feature, ZoneList items, RouteQuery query) {
        this(feature, query);
        addAll(items.toList());
    }

    public SearchResults(MapFeature feature, ZoneList items) {
        this(feature);
        addAll(items.toList());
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
    public SearchResults addResult(SearchResult item) {
        if (!containsPoint(item)) items.addItem(item);
        return this;
    }

    public SearchResults merge(SearchResults searchResults) {
        return addAll(searchResults.items.toList());
    }

    /**
     * Sorting once after the whole loop leaves the list in descending score order for resultAt and
     * describe.
     */
    public SearchResults addAll(List<SearchResult> list) {
        for (final SearchResult zoneItem : list) {
            addResult(zoneItem);
        }
        sortByScore();
        return this;
    }

    /**
     * Sorts first so the cut keeps the highest scores; limit alone cuts the current order.
     */
    public SearchResults limitTo(int size) {
        sortByScore();
        limit(size);
        return this;
    }

    public SearchResults limit(int size) {
        items.limit(size);
        return this;
    }

    public SearchResult resultAt(int index) {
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
}
