/*
 * Runs filter-based searches over an index on one background thread and caches results per query.
 * updateIndex replaces the values, clears the cache and bumps a generation counter, all under one
 * shared lock. searchAsync first serves a non-empty cached result. Otherwise it snapshots the
 * index and generation, filters outside the lock, and caches the result only if the generation has
 * not changed meanwhile. shutdown stops the executor.
 */
package ru.telletia.altcore.gui.framework.search;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class UniversalSearchSession<T> {
    /**
     * With a single daemon thread, searches run one at a time in submission order, and the thread
     * does not keep the JVM alive.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "AltCore-Search");
        t.setDaemon(true);
        return t;
    });
    private final UniversalSearchIndex<T> index = new UniversalSearchIndex<>();
    private final UniversalSearchResultCache<T> cache = new UniversalSearchResultCache<>();
    private final UniversalSearchFilter<T> filter;
    private final Object lock = new Object();
    /**
     * Bumped on each updateIndex, so a finished search can tell whether the index was replaced
     * while it ran.
     */
    private long generation;

    public UniversalSearchSession(UniversalSearchFilter<T> filter) {
        this.filter = filter;
    }

    public void updateIndex(List<T> values) {
        synchronized (this.lock) {
            this.index.replaceAll(values);
            this.cache.clear();
            this.generation++;
        }
    }

    public CompletableFuture<List<T>> searchAsync(UniversalSearchQuery query) {
        List<T> cached;
        synchronized (this.lock) {
            cached = this.cache.get(query);
        }
        // An empty cached list looks the same as a miss, so a query with no matches is recomputed
        // on every call.
        if (!cached.isEmpty()) {
            return CompletableFuture.completedFuture(cached);
        }
        return CompletableFuture.supplyAsync(() -> {
            List<T> out = new ArrayList<>();
            List<T> values;
            long gen;
            // Copying the values under the lock lets the filter loop run without holding it, so
            // updateIndex is not blocked by a long search.
            synchronized (this.lock) {
                values = this.index.values();
                gen = this.generation;
            }
            for (T value : values) {
                if (this.filter.test(value, query)) {
                    out.add(value);
                }
            }
            synchronized (this.lock) {
                // Stale results are returned but never cached. Example: a search snapshots
                // generation 3, updateIndex moves it to 4 meanwhile, and that search's list is not
                // stored.
                if (gen == this.generation) {
                    this.cache.put(query, out);
                }
            }
            return out;
        }, this.executor);
    }

    public void shutdown() {
        // shutdownNow interrupts the running search and drops queued ones.
        this.executor.shutdownNow();
    }
}
