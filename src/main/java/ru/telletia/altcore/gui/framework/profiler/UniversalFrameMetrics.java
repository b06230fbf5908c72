package ru.telletia.altcore.gui.framework.profiler;

/**
 * Метрики одного кадра универсального GUI.
 * <p>
 * Монотонные таймстампы frameStartNs/frameEndNs (System.nanoTime),
 * не epoch-time. Render metrics вынесены в {@link UniversalRenderMetrics}.
 */
public record UniversalFrameMetrics(
        long frameStartNs,
        long frameEndNs,
        UniversalRenderMetrics renderMetrics,
        int invalidationCount,
        int viewportRebuildCount
) {}
