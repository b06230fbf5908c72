/*
 * Times the layout and render phases of a GUI frame and counts invalidations and viewport
 * rebuilds. Calls run beginFrame, then any begin/end pairs and mark calls, then endFrame, and they
 * all share this instance's fields.
 */
package ru.telletia.altcore.gui.framework.profiler;

/**
 * Профайлер GUI-кадров.
 * <p>
 * Собирает метрики render и layout по кадрам.
 */
public final class UniversalGuiProfiler {
    private long frameStartNs;
    private long layoutStartNs;
    private long renderStartNs;
    private long layoutNs;
    private long renderNs;
    private int invalidationCount;
    private int viewportRebuildCount;

    public void beginFrame() {
        this.frameStartNs = System.nanoTime();
        this.layoutNs = 0L;
        this.renderNs = 0L;
        this.invalidationCount = 0;
        this.viewportRebuildCount = 0;
    }

    public void beginLayout() {
        this.layoutStartNs = System.nanoTime();
    }

    /**
     * Adds rather than assigns, so layout passes of 2 ms and 3 ms in one frame report 5 000 000
     * ns. Each end call needs its begin call earlier in the frame.
     */
    public void endLayout() {
        this.layoutNs += System.nanoTime() - this.layoutStartNs;
    }

    public void beginRender() {
        this.renderStartNs = System.nanoTime();
    }

    public void endRender() {
        this.renderNs += System.nanoTime() - this.renderStartNs;
    }

    public void markInvalidation() {
        this.invalidationCount++;
    }

    public void markViewportRebuild() {
        this.viewportRebuildCount++;
    }

    /**
     * Reads the fields but does not reset them, so beginFrame must be called before the next
     * frame.
     */
    public UniversalFrameMetrics endFrame(int panelCount, int slotCount) {
        long end = System.nanoTime();
        UniversalRenderMetrics renderMetrics = new UniversalRenderMetrics(
                renderNs, layoutNs, panelCount, slotCount);
        return new UniversalFrameMetrics(
                frameStartNs, end, renderMetrics,
                invalidationCount, viewportRebuildCount);
    }
}
