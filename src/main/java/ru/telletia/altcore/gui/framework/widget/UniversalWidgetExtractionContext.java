/*
 * Immutable record that bundles a container screen with its universal GUI context and semantic
 * region registry, so the three travel as one value.
 */
package ru.telletia.altcore.gui.framework.widget;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionRegistry;

public record UniversalWidgetExtractionContext(AbstractContainerScreen<?> screen,
                                               UniversalGuiContext context,
                                               UniversalSemanticRegionRegistry registry) {
}
