/*
 * Immutable rectangle, with a u and v origin and a size, inside the atlas named by its id.
 */
package ru.telletia.altcore.gui.framework.theme;

public record UniversalSpriteRegion(String atlasId, int u, int v, int width, int height) {
}
