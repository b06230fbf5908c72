/*
 * Predicate that decides whether one value matches a UniversalSearchQuery.
 */
package ru.telletia.altcore.gui.framework.search;

@FunctionalInterface
public interface UniversalSearchFilter<T> {
    boolean test(T value, UniversalSearchQuery query);
}
