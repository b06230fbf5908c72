/*
 * Holds the searchable values. replaceAll swaps out the whole contents, and values() returns an
 * unmodifiable copy that later replacements do not touch.
 */
package ru.telletia.altcore.gui.framework.search;

import java.util.ArrayList;
import java.util.List;

public final class UniversalSearchIndex<T> {
    private final List<T> values = new ArrayList<>();

    public void replaceAll(List<T> source) {
        this.values.clear();
        this.values.addAll(source);
    }

    public List<T> values() {
        return List.copyOf(this.values);
    }
}
