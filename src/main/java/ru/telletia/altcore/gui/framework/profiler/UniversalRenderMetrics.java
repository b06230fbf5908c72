package ru.telletia.altcore.gui.framework.profiler;

/**
 * Метрики рендеринга одного кадра.
 * <p>
 * Содержит время рендера (renderNs) и layout (layoutNs) в наносекундах,
 * количество панелей и слотов.
 */
public record UniversalRenderMetrics(
        long renderNs,
        long layoutNs,
        int panelCount,
        int slotCount
) {}
