package ru.telletia.altcore.gui.framework.debug;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.telletia.altcore.gui.framework.frame.UniversalFrameStage;

/**
 * Stages reached in the current frame, in the order they ran. The frame graph clears it when a
 * frame begins and marks each stage as it runs it.
 */
public final class UniversalFrameTimeline {
    private final List<Entry> entries = new ArrayList<>();

    public void clear() {
        entries.clear();
    }

    public void mark(UniversalFrameStage stage) {
        entries.add(new Entry(stage));
    }

    /**
     * Read-only view of the live list, so a later mark shows up in it.
     */
    public List<Entry> entries() {
        return Collections.unmodifiableList(entries);
    }

    public record Entry(UniversalFrameStage stage) {
    }
}
