/*
 * Caches result lists keyed by query and stores copies, so later changes to the caller's list do
 * not leak in. A miss returns an empty list, which is indistinguishable from a cached empty
 * result.
 */
package ru.telletia.altcore.gui.framework.search;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class UniversalSearchResultCache<T> {
    private final Map<String, List<T>> cache = new HashMap<>();

    public void put(UniversalSearchQuery query, List<T> values) {
        this.cache.put(key(query), List.copyOf(values));
    }

    public List<T> get(UniversalSearchQuery query) {
        return this.cache.getOrDefault(key(query), List.of());
    }

    public void clear() {
        this.cache.clear();
    }

    /**
     * The key joins the three query fields with "|". Example: text "ab", fuzzy true and
     * caseSensitive false give "ab|true|false".
     */
    private String key(UniversalSearchQuery query) {
        return query.text() + "|" + query.fuzzy() + "|" + query.caseSensitive();
    }
}
