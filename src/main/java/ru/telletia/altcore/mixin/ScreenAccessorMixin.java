/*
 * Accessor on Screen that returns its renderables list, the widgets the screen draws in its render
 * pass.
 */
package ru.telletia.altcore.mixin;

import java.util.List;

import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.screens.Screen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(Screen.class)
public interface ScreenAccessorMixin {
    @Accessor("renderables")
    List<Renderable> altcore$getRenderables();
}
