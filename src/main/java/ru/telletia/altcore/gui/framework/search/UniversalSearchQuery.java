package ru.telletia.altcore.gui.framework.search;

/**
 * All three components make up the cache key in UniversalSearchResultCache.
 */
public record UniversalSearchQuery(String text, boolean fuzzy, boolean caseSensitive) {
}
