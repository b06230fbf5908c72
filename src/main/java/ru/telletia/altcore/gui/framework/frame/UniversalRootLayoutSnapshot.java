/*
 * Captures the container screen's root layout for one frame: origin, image size, two label Y
 * offsets read by reflection, copies of the context's panel and viewport rects, and the inventory
 * section. The inventory section is the rect of the first PLAYER-kind panel definition that has a
 * bound in panelBounds, or null when none has.
 */
package ru.telletia.altcore.gui.framework.frame;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelDefinition;
import ru.telletia.altcore.gui.framework.layout.UniversalPanelKind;

public record UniversalRootLayoutSnapshot(
        int guiLeft,
        int guiTop,
        int imageWidth,
        int imageHeight,
        int inventoryLabelY,
        int titleLabelY,
        UniversalLayoutTransform.Rect inventorySectionBounds,
        Map<String, UniversalLayoutTransform.Rect> panelBounds,
        Map<String, UniversalLayoutTransform.Rect> viewportBounds
) {
    public static UniversalRootLayoutSnapshot capture(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        // Integer.MIN_VALUE marks a label field that could not be found or read.
        int inventoryLabelY = readIntField(screen, "inventoryLabelY", Integer.MIN_VALUE);
        int titleLabelY = readIntField(screen, "titleLabelY", Integer.MIN_VALUE);
        Map<String, UniversalLayoutTransform.Rect> panelBounds = new LinkedHashMap<>(context.getGeometryCache().panelRects());
        Map<String, UniversalLayoutTransform.Rect> viewportBounds = new LinkedHashMap<>(context.getGeometryCache().viewportRects());
        UniversalLayoutTransform.Rect inventorySection = null;
        // Definitions are checked in the iteration order of the context's panel-definition map. A
        // PLAYER panel with no rect is skipped rather than ending the search.
        for (UniversalPanelDefinition definition : context.getPanelDefinitions().values()) {
            if (definition.kind() != UniversalPanelKind.PLAYER) {
                continue;
            }
            UniversalLayoutTransform.Rect rect = panelBounds.get(context.runtimePanelId(definition.panelId()));
            if (rect != null) {
                inventorySection = rect;
                break;
            }
        }
        return new UniversalRootLayoutSnapshot(
                screen.getGuiLeft(),
                screen.getGuiTop(),
                screen.getXSize(),
                screen.getYSize(),
                inventoryLabelY,
                titleLabelY,
                inventorySection,
                Map.copyOf(panelBounds),
                Map.copyOf(viewportBounds)
        );
    }

    // Looks the field up through the class hierarchy; returns the fallback if it is missing or unreadable.
    private static int readIntField(Object target, String fieldName, int fallback) {
        // Starts at the runtime class and climbs through superclasses, so a field declared on a
        // parent screen class is still found, and the nearest declaration wins. Any failure other
        // than a missing field, such as an inaccessible or non-int field, stops the search and
        // returns the fallback.
        Class<?> type = target.getClass();
        while (type != null) {
            try {
                Field field = type.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.getInt(target);
            } catch (NoSuchFieldException ignored) {
                type = type.getSuperclass();
            } catch (Throwable ignored) {
                return fallback;
            }
        }
        return fallback;
    }
}
