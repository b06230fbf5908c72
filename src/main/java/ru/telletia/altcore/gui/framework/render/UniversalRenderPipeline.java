/*
 * Queues render tasks per fixed layer and runs them later in the enum's declaration order: up to a
 * layer, from a layer on, or over an inclusive range. Running a task does not remove it, so
 * without clear between frames the same tasks run again.
 */
package ru.telletia.altcore.gui.framework.render;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;

/**
 * Отложенный pipeline со стадиями в фиксированном порядке.
 */
public final class UniversalRenderPipeline {
    private final EnumMap<UniversalRenderLayer, List<Runnable>> passes;

    public UniversalRenderPipeline() {
        // Each layer gets an empty list here, so enqueue never meets a missing key.
        this.passes = new EnumMap<UniversalRenderLayer, List<Runnable>>(UniversalRenderLayer.class);
        for (UniversalRenderLayer layer : UniversalRenderLayer.values()) {
            this.passes.put(layer, new ArrayList<Runnable>());
        }
    }

    public void clear() {
        for (List<Runnable> tasks : this.passes.values()) {
            tasks.clear();
        }
    }

    public void enqueue(UniversalRenderLayer layer, Runnable task) {
        this.passes.get(layer).add(task);
    }

    public void executeUpTo(UniversalRenderLayer maxInclusive) {
        for (UniversalRenderLayer layer : UniversalRenderLayer.values()) {
            this.run(layer);
            if (layer == maxInclusive) {
                return;
            }
        }
    }

    public void executeFrom(UniversalRenderLayer minInclusive) {
        boolean started = false;
        for (UniversalRenderLayer layer : UniversalRenderLayer.values()) {
            if (layer == minInclusive) {
                started = true;
            }
            if (started) {
                this.run(layer);
            }
        }
    }

    public void executeRange(UniversalRenderLayer start, UniversalRenderLayer end) {
        boolean started = false;
        // Stops at end even when start comes later in the order, so a reversed range such as
        // PASS_5 to PASS_2 runs nothing. When start equals end, only that layer runs.
        for (UniversalRenderLayer layer : UniversalRenderLayer.values()) {
            if (layer == start) {
                started = true;
            }
            if (started) {
                this.run(layer);
            }
            if (layer == end) {
                return;
            }
        }
    }

    private void run(UniversalRenderLayer layer) {
        List<Runnable> tasks = this.passes.get(layer);
        if (tasks == null || tasks.isEmpty()) {
            return;
        }
        // Iterates a copy, so a task that enqueues onto the layer being run does not break the
        // loop; the new task waits for a later run.
        for (Runnable task : List.copyOf(tasks)) {
            task.run();
        }
    }
}
