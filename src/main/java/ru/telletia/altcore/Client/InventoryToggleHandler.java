/*
 * Intercepts client key presses so the inventory key toggles screens under this mod's rules
 * instead of the game's usual path. onKeyInput ignores presses when there is no player or the
 * player fails its m_6084_ check. For the standard inventory key it first cancels and drains that
 * key, then runs handleStandardInventoryKeyPress. The custom key goes to
 * handleDebugInventoryKeyPress, but only when debugMode is on. Both handlers ask
 * isPersistentScreen, backed by PERSISTENT_SCREENS, whether to keep the open screen; any other
 * open screen is closed, and with no screen open they send OpenCustomInventoryPacket to the server
 * or, in the standard handler, may open InventoryScreen locally.
 */
package ru.telletia.altcore.Client;

import java.util.Set;

import javax.annotation.Nullable;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.AccessibilityOptionsScreen;
import net.minecraft.client.gui.screens.ChatOptionsScreen;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.ConfirmLinkScreen;
import net.minecraft.client.gui.screens.CreditsAndAttributionScreen;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.LanguageSelectScreen;
import net.minecraft.client.gui.screens.LevelLoadingScreen;
import net.minecraft.client.gui.screens.OptionsScreen;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.ProgressScreen;
import net.minecraft.client.gui.screens.ReceivingLevelScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.ShareToLanScreen;
import net.minecraft.client.gui.screens.SkinCustomizationScreen;
import net.minecraft.client.gui.screens.SoundOptionsScreen;
import net.minecraft.client.gui.screens.VideoSettingsScreen;
import net.minecraft.client.gui.screens.WinScreen;
import net.minecraft.client.gui.screens.achievement.StatsScreen;
import net.minecraft.client.gui.screens.advancements.AdvancementsScreen;
import net.minecraft.client.gui.screens.controls.ControlsScreen;
import net.minecraft.client.gui.screens.inventory.AbstractSignEditScreen;
import net.minecraft.client.gui.screens.inventory.BookEditScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.packs.PackSelectionScreen;
import net.minecraft.client.gui.screens.social.SocialInteractionsScreen;
import net.minecraft.client.gui.screens.telemetry.TelemetryInfoScreen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.gui.ModListScreen;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import ru.telletia.altcore.Config.AltCoreConfig;
import ru.telletia.altcore.Config.AltLogger;
import ru.telletia.altcore.Network.OpenCustomInventoryPacket;
import ru.telletia.altcore.Network.PacketHandler;

/**
 * Обработчик для переключения инвентарей
 */
@Mod.EventBusSubscriber(modid = "altcore", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class InventoryToggleHandler {

    /**
     * Обработчик нажатия клавиши
     */
    @SubscribeEvent
    public static void onKeyInput(InputEvent.Key event) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;

        // Returning here means nothing is suppressed either, so while no player exists the
        // inventory key reaches the game unchanged.
        if (player == null || !player.m_6084_()) return;

        // Обработка стандартной клавиши инвентаря
        if (event.getAction() == GLFW.GLFW_PRESS &&
                event.getKey() == minecraft.f_91066_.f_92092_.getKey().m_84873_()) {

            // Suppression runs before the handler so the mapping holds no pending press that later
            // key processing could act on after this handler has already opened or closed a
            // screen.
            suppressVanillaInventoryKey(minecraft, event);
            handleStandardInventoryKeyPress(minecraft);

        } else if (AltCoreConfig.GENERAL.debugMode.get() &&
                event.getAction() == GLFW.GLFW_PRESS &&
                event.getKey() == Keybindings.CUSTOM_INVENTORY_KEY.getKey().m_84873_()) {

            // Обработка кастомной клавиши (только в debug mode)
            handleDebugInventoryKeyPress(minecraft);
        }
    }

    /**
     * Подавляет стандартное поведение клавиши инвентаря
     */
    private static void suppressVanillaInventoryKey(Minecraft minecraft, InputEvent.Key event) {
        // Cancelling is attempted only when the event allows it, since Forge's setCanceled throws
        // on events that are not cancelable.
        if (event.isCancelable()) {
            event.setCanceled(true);
        }
        // This acts on the same mapping, f_92092_, whose bound key onKeyInput just matched, so
        // suppression covers exactly the key that led here.
        minecraft.f_91066_.f_92092_.m_7249_(false);

        // Очищаем очередь кликов для предотвращения двойного срабатывания
        while (minecraft.f_91066_.f_92092_.m_90859_()) {
            // Ничего не делаем, просто очищаем очередь
        }
    }

    /**
     * Обрабатывает нажатие стандартной клавиши инвентаря
     */
    private static void handleStandardInventoryKeyPress(Minecraft minecraft) {
        // The screen is read once and every check below uses this snapshot; null means no screen
        // is open.
        Screen currentScreen = minecraft.f_91080_;

        try {
            // Checked before the null test so a listed screen or a focused text field wins over
            // closing; isPersistentScreen returns false for null, so the no-screen case falls
            // through.
            if (isPersistentScreen(currentScreen)) {
                // Не закрываем важные экраны
                AltLogger.logDebug("Открыт Persistent Screen, нажатие клавиши проигнорировано: {}",
                        currentScreen.getClass().getSimpleName());
                return;
            }

            if (currentScreen != null) {
                // Закрываем текущий экран
                AltLogger.logInfo("Закрыт Screen: {}", currentScreen.getClass().getSimpleName());
                // This branch opens nothing, so with a non-persistent screen open one press only
                // closes it and a second press is needed to open an inventory.
                minecraft.m_91152_(null);

            } else if (minecraft.f_91074_ != null) {
                // Only this branch opens a screen on the client; the other branch sends a packet
                // and opens nothing here.
                if (minecraft.f_91074_.m_7500_()) {
                    // В творческом режиме открываем стандартный инвентарь
                    minecraft.m_91152_(new InventoryScreen(minecraft.f_91074_));
                } else {
                    // В обычном режиме открываем кастомный инвентарь
                    AltLogger.logInfo("Открыт кастомный инвентарь (стандартная клавиша)");
                    PacketHandler.sendToServer(new OpenCustomInventoryPacket());
                }
            }
        } catch (Exception e) {
            // Any exception from the checks, the screen change or the packet send lands here, and
            // clearing the screen means the next press starts from the no-screen branch.
            AltLogger.logError("Ошибка при обработке клавиши инвентаря", e);
            minecraft.m_91152_(null); // Восстанавливаем состояние
        }
    }

    /**
     * Обрабатывает нажатие кастомной клавиши инвентаря
     */
    private static void handleDebugInventoryKeyPress(Minecraft minecraft) {
        // Same flow as handleStandardInventoryKeyPress, except that with no screen open it always
        // sends the packet without the m_7500_ test or a null check on f_91074_; onKeyInput has
        // already required a player.
        Screen currentScreen = minecraft.f_91080_;

        try {
            if (isPersistentScreen(currentScreen)) {
                AltLogger.logDebug("[DEBUG] Открыт Persistent Screen, нажатие клавиши проигнорировано: {}",
                        currentScreen.getClass().getSimpleName());
                return;
            }

            if (currentScreen != null) {
                // Закрываем текущий экран
                AltLogger.logInfo("[DEBUG] Закрыт Screen: {}", currentScreen.getClass().getSimpleName());
                minecraft.m_91152_(null);
            } else {
                // Всегда открываем кастомный инвентарь
                AltLogger.logInfo("[DEBUG] Открыт кастомный инвентарь (специальная клавиша)");
                PacketHandler.sendToServer(new OpenCustomInventoryPacket());
            }
        } catch (Exception e) {
            AltLogger.logError("[DEBUG] Ошибка при обработке специальной клавиши инвентаря", e);
            minecraft.m_91152_(null); // Восстанавливаем состояние
        }
    }

    /**
     * Проверяет, является ли экран важным экраном, который нельзя закрывать при нажатии клавиши инвентаря
     */
    private static boolean isPersistentScreen(@Nullable Screen screen) {
        // Null means no screen is open, which the callers treat as the case for opening an
        // inventory, so it must not count as persistent.
        if (screen == null) return false;

        // A screen whose focused widget is a text field is kept open while typing.
        if (screen.m_7222_() instanceof EditBox) return true;

        // isAssignableFrom also matches subclasses, so a single entry such as
        // AbstractSignEditScreen keeps every screen that extends it open.
        return PERSISTENT_SCREENS.stream()
                .anyMatch(clazz -> clazz.isAssignableFrom(screen.getClass()));
    }

    /**
     * Множество классов экранов, которые нельзя закрывать клавишей инвентаря
     */
    private static final Set<Class<? extends Screen>> PERSISTENT_SCREENS = Set.of(
            ChatScreen.class,
            PauseScreen.class,
            LanguageSelectScreen.class,
            AdvancementsScreen.class,
            ControlsScreen.class,
            ConfirmLinkScreen.class,
            ModListScreen.class,
            PackSelectionScreen.class,
            SoundOptionsScreen.class,
            TelemetryInfoScreen.class,
            SocialInteractionsScreen.class,
            ChatOptionsScreen.class,
            SkinCustomizationScreen.class,
            VideoSettingsScreen.class,
            WinScreen.class,
            AccessibilityOptionsScreen.class,
            CreditsAndAttributionScreen.class,
            OptionsScreen.class,
            StatsScreen.class,
            ShareToLanScreen.class,
            LevelLoadingScreen.class,
            ReceivingLevelScreen.class,
            ProgressScreen.class,
            DeathScreen.class,
            AbstractSignEditScreen.class,
            BookEditScreen.class
    );
}
