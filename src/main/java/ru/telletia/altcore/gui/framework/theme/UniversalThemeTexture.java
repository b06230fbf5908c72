/*
 * Immutable pairing of an id, a texture location and a width and height.
 */
package ru.telletia.altcore.gui.framework.theme;

import net.minecraft.resources.ResourceLocation;

public record UniversalThemeTexture(String id, ResourceLocation texture, int width, int height) {
}
