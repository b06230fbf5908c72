/*
 * Mixin accessor interface for LoomScreen. Mod code casts a loom screen to it to read and write
 * the pattern list scroll state, and to read the result patterns and the flag model part. It can
 * also call the screen's private method that draws one pattern.
 */
package ru.telletia.altcore.mixin;

import com.mojang.datafixers.util.Pair;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.core.Holder;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BannerPattern;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Доступ к скроллу и служебным данным ткацкого станка (редактор баннеров).
 */
@Mixin(LoomScreen.class)
public interface LoomScreenAccessor {
    @Accessor("displayPatterns")
    boolean altcore$isDisplayPatterns();

    /**
     * Like displayPatterns, this field has only a getter, so mod code can read it but not change
     * it.
     */
    @Accessor("hasMaxPatterns")
    boolean altcore$hasMaxPatterns();

    @Accessor("scrollOffs")
    float altcore$getScrollOffs();

    /**
     * The setter writes only scrollOffs, so startRow keeps its old value unless it is set as well.
     */
    @Accessor("scrollOffs")
    void altcore$setScrollOffs(float scrollOffs);

    @Accessor("scrolling")
    boolean altcore$isScrolling();

    @Accessor("scrolling")
    void altcore$setScrolling(boolean scrolling);

    @Accessor("startRow")
    int altcore$getStartRow();

    @Accessor("startRow")
    void altcore$setStartRow(int startRow);

    @Accessor("resultBannerPatterns")
    List<Pair<Holder<BannerPattern>, DyeColor>> altcore$getResultBannerPatterns();

    @Accessor("flag")
    ModelPart altcore$getFlag();

    /**
     * Calls the screen's private renderPattern with the given pattern at the given left and top
     * position.
     */
    @Invoker("renderPattern")
    void altcore$callRenderPattern(GuiGraphics guiGraphics, Holder<BannerPattern> pattern, int left, int top);
}
