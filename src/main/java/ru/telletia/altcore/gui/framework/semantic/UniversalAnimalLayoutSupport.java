/*
 * Fixed pixel constants for a client-only entity preview box: its position and size, plus the
 * entity's center x, bottom y and scale.
 */
package ru.telletia.altcore.gui.framework.semantic;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public final class UniversalAnimalLayoutSupport {
    public static final int PREVIEW_X = 28;
    public static final int PREVIEW_Y = 17;
    public static final int PREVIEW_WIDTH = 53;
    public static final int PREVIEW_HEIGHT = 54;
    public static final int PREVIEW_ENTITY_CENTER_X = 26;
    public static final int PREVIEW_ENTITY_BOTTOM_Y = 43;
    public static final int PREVIEW_ENTITY_SCALE = 17;

    private UniversalAnimalLayoutSupport() {
    }
}
