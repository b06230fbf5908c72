/*
 * Draws the mod's name and version in the top-left corner of the title screen each time that
 * screen finishes rendering. The text is the translation for gui.altcore.mod_version, filled with
 * the display name and version of the altcore mod container. If no container with that id is
 * found, nothing is drawn.
 */
package ru.telletia.altcore.Client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

import ru.telletia.altcore.ColorsConstants;

/**
 * Display mod info on the corner of the main menu
 */
@Mod.EventBusSubscriber(modid = "altcore", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class MainMenuModInfo {

    @OnlyIn(Dist.CLIENT)
    @SubscribeEvent
    public static void onRenderGui(ScreenEvent.Render.Post event) {
        // Every other screen is skipped, so the text appears only on the title screen.
        if (event.getScreen() instanceof TitleScreen) {
            ModList.get().getModContainerById("altcore").ifPresent(mod -> {
                Minecraft mc = Minecraft.m_91087_();
                Font font = mc.f_91062_;
                GuiGraphics gui = event.getGuiGraphics();

                String modInfo = Component.m_237110_("gui.altcore.mod_version", mod.getModInfo().getDisplayName(), mod.getModInfo().getVersion()).getString();

                // Draw text at top-left corner
                int x = 2;
                int y = 5;

                // Drawing in the Post render event puts the text over whatever the title screen
                // itself drew, at 2 pixels from the left and 5 from the top.
                gui.m_280056_(font, modInfo, x, y, ColorsConstants.TEXT_COLOR, true);
            });
        }
    }
}
