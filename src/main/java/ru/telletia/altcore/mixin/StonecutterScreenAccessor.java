/*
 * Accessor on StonecutterScreen that reads and writes the float scroll offset, the drag scroll
 * flag and the index of the first visible recipe. It can also read whether recipes are shown.
 */
package ru.telletia.altcore.mixin;

import net.minecraft.client.gui.screens.inventory.StonecutterScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Доступ к прокрутке и флагу отображения рецептов камнереза.
 */
@Mixin(StonecutterScreen.class)
public interface StonecutterScreenAccessor {
    @Accessor("scrollOffs")
    float altcore$getScrollOffs();

    @Accessor("scrollOffs")
    void altcore$setScrollOffs(float scrollOffs);

    @Accessor("scrolling")
    boolean altcore$isScrolling();

    @Accessor("scrolling")
    void altcore$setScrolling(boolean scrolling);

    @Accessor("startIndex")
    int altcore$getStartIndex();

    @Accessor("startIndex")
    void altcore$setStartIndex(int startIndex);

    /**
     * Only a getter exists, so mod code can check displayRecipes but not change it.
     */
    @Accessor("displayRecipes")
    boolean altcore$isDisplayRecipes();
}
