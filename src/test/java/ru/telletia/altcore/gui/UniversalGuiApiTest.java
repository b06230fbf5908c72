/*
 * Tests the framework's registration API for other mods, and the backpack lock decorator.
 * registerOnce adds one adapter, slot decorator, panel style provider, slot grouping contributor
 * and extension. Each of these answers only while the static flag active is set: a test sets it
 * before opening a chest and deactivate clears it after every test. The shared static collections
 * record what the registered parts saw, and the tests clear them before opening a screen.
 * drawCalls renders a screen into a recording GuiGraphics so that tests can look for specific
 * textures and fill colours.
 */
package ru.telletia.altcore.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.context;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.open;
import static ru.telletia.altcore.gui.UniversalGuiScreensTest.screen;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import host.Actions;
import host.Host;
import host.TestGame;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import ru.telletia.altcore.InventorySystem.BackpackLockManager;
import ru.telletia.altcore.gui.framework.adapters.AbstractVanillaAdapter;
import ru.telletia.altcore.gui.framework.adapters.GenericContainerAdapter;
import ru.telletia.altcore.gui.framework.api.ExternalUniversalGuiAdapter;
import ru.telletia.altcore.gui.framework.api.UniversalGuiFrameworkApi;
import ru.telletia.altcore.gui.framework.layout.UniversalSlotRole;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiExtension;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiExtensionContext;
import ru.telletia.altcore.gui.framework.style.UniversalPanelStyle;
import ru.telletia.altcore.item.ModItems;

/** The framework's API for other mods: what they register takes effect on the next screen opened. */
class UniversalGuiApiTest {
    // The registries keep what is registered for the whole run, so each part answers only while
    // its test runs.
    private static boolean active;
    /**
     * Read by ExternalAdapter.isAvailable together with active; cleared in the first test so the
     * framework must fall back to GenericContainerAdapter.
     */
    private static boolean adapterAvailable;
    /**
     * Indexes into the menu's slot list of each slot the decorator ran for; a set, so the many
     * frames rendered add no duplicates.
     */
    private static final Set<Integer> decoratedSlots = new HashSet<>();
    /**
     * Records onRegister and onUnregister calls in order, only while active.
     */
    private static final List<String> extensionCalls = new ArrayList<>();
    /**
     * Set before the first registration so that a repeated registerOnce adds nothing a second
     * time.
     */
    private static boolean registered;

    /**
     * Claims only ContainerScreen instances, so chests, and only while both flags are set.
     */
    static class ExternalAdapter extends AbstractVanillaAdapter<AbstractContainerScreen<?>>
            implements ExternalUniversalGuiAdapter<AbstractContainerScreen<?>> {
        @Override
        public String adapterId() {
            return "test:chest";
        }

        @Override
        public boolean isAvailable() {
            return active && adapterAvailable;
        }

        @Override
        public boolean shouldHandleScreen(AbstractContainerScreen<?> screen) {
            return screen instanceof ContainerScreen;
        }
    }

    private static void registerOnce() {
        if (registered) {
            return;
        }
        registered = true;
        UniversalGuiFrameworkApi.registerExternalAdapter(new ExternalAdapter());
        UniversalGuiFrameworkApi.registerSlotDecoratorExtension((screen, graphics, slot, state, style, x, y) -> {
            if (active) {
                // Index 0 is the first chest slot; in a three-row chest, 30 lies past the 27 chest
                // slots, so the test also proves the decorator runs on player inventory slots.
                decoratedSlots.add(screen.m_6262_().f_38839_.indexOf(slot));
            }
        });
        // Returns null while inactive; otherwise background 0x123456 with alpha 0x7B, which
        // reaches drawCalls as the fill colour 7b123456.
        UniversalGuiFrameworkApi.registerPanelStyleProvider((screen, panel, current) -> {
            if (!active) {
                return null;
            }
            UniversalPanelStyle style = new UniversalPanelStyle();
            style.colors().backgroundColor(0x123456);
            style.backgroundAlpha(0x7B);
            return style;
        });
        UniversalGuiFrameworkApi.registerSlotGroupingContributor(new ru.telletia.altcore.gui.framework.api.UniversalSlotGroupingContributor() {
            @Override
            public boolean supports(AbstractContainerScreen<?> screen) {
                return active && screen instanceof ContainerScreen;
            }

            @Override
            public void contribute(AbstractContainerScreen<?> screen, java.util.Map<Integer, UniversalSlotRole> roles) {
                // Only slot 0 is overridden; slot 1 keeps the CONTAINER_STORAGE role the adapter
                // gave it, as the first test checks.
                roles.put(0, UniversalSlotRole.UTILITY);
            }
        });
        UniversalGuiFrameworkApi.registerExtension(new UniversalGuiExtension() {
            @Override
            public String id() {
                return "test:extension";
            }

            @Override
            public void onRegister(UniversalGuiExtensionContext context) {
                if (active) {
                    extensionCalls.add("register");
                }
            }

            @Override
            public void onUnregister(UniversalGuiExtensionContext context) {
                if (active) {
                    extensionCalls.add("unregister");
                }
            }
        });
    }

    /**
     * Clearing active first keeps the registered parts silent while the menu closes and during
     * later tests; the menu is closed only if a screen is open.
     */
    @AfterEach
    void deactivate() {
        active = false;
        if (Host.client().f_91080_ != null) {
            Actions.closeMenu();
        }
    }

    // An adapter, a slot decorator, a panel style provider, a slot grouping contributor
    // and an extension registered through the API all act on the next chest opened.
    @Test
    void registeredPartsTakeEffectOnNextScreen() {
        TestGame.freshPlayer();
        registerOnce();
        // The flags and collections are set after registration and before open, since the parts
        // act on the screen opened next.
        active = true;
        adapterAvailable = true;
        decoratedSlots.clear();
        extensionCalls.clear();
        SimpleContainer chest = new SimpleContainer(27);
        AbstractContainerScreen<?> screen = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
        Actions.renderFrame();
        assertInstanceOf(ExternalAdapter.class, context(screen).getAdapter());
        assertEquals(UniversalSlotRole.UTILITY, context(screen).getSlotMapping(0).role());
        assertEquals(UniversalSlotRole.CONTAINER_STORAGE, context(screen).getSlotMapping(1).role());
        assertTrue(decoratedSlots.contains(0) && decoratedSlots.contains(30), decoratedSlots.toString());
        assertTrue(drawCalls(screen).contains("fill 7b123456"));
        assertEquals(List.of("register"), extensionCalls);
        Actions.closeMenu();
        // Closing the menu is what triggers onUnregister.
        assertEquals(List.of("register", "unregister"), extensionCalls);

        // An adapter that says it is not available is passed over for the built-in one.
        adapterAvailable = false;
        // The same 27-slot container is reused, so only the adapter's availability differs from
        // the first opening.
        AbstractContainerScreen<?> again = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
        Actions.renderFrame();
        assertInstanceOf(GenericContainerAdapter.class, context(again).getAdapter());
    }

    // The backpack decorator the mod registers draws its lock on the backpack that is open (locked),
    // and on no other screen.
    @Test
    void backpackDecoratorDrawsLockOnLockedBackpackOnly() {
        TestGame.freshPlayer();
        // The backpack goes into inventory slot 0, and the main-hand use below opens it from
        // there.
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(ModItems.BACKPACK.get()));
        Actions.useItem(InteractionHand.MAIN_HAND, false);
        // Taken from the client player's copy of the stack, whose tag supplies the BackpackUUID
        // used below.
        ItemStack held = Host.clientPlayer().m_150109_().m_8020_(0);
        assertTrue(BackpackLockManager.isBackpackLocked(held));
        assertTrue(drawCalls(screen()).contains("altcore:textures/gui/container/locked.png"));
        Actions.closeMenu();

        // A locked backpack seen in a chest gets no lock: the decorator acts on backpack screens only.
        BackpackLockManager.lockBackpack(held.m_41783_().m_128342_("BackpackUUID"));
        try {
            SimpleContainer chest = new SimpleContainer(27);
            AbstractContainerScreen<?> screen = open((id, inv, p) -> ChestMenu.threeRows(id, inv, chest));
            assertFalse(drawCalls(screen).contains("altcore:textures/gui/container/locked.png"));
        } finally {
            BackpackLockManager.unlockBackpack(held.m_41783_().m_128342_("BackpackUUID"));
        }
    }

    // Renders the screen as a frame does, keeping the textures and fill colours drawn.
    private static List<String> drawCalls(AbstractContainerScreen<?> screen) {
        // The frame rendered first lets the framework lay out the screen before the second render
        // is recorded.
        Actions.renderFrame();
        List<String> calls = new ArrayList<>();
        GuiGraphics graphics = new GuiGraphics(Host.client()) {
            @Override
            public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
                // Only this draw overload is recorded, as a texture string such as
                // altcore:textures/gui/container/locked.png.
                calls.add(texture.toString());
            }

            @Override
            public void m_280509_(int x1, int y1, int x2, int y2, int color) {
                // Integer.toHexString gives lowercase digits with no leading zeros: 0x7B123456
                // becomes "7b123456", while an alpha below 0x10 would give seven digits.
                calls.add("fill " + Integer.toHexString(color));
            }
        };
        // Mouse at 0,0 and partial tick 0.
        screen.m_88315_(graphics, 0, 0, 0.0F);
        return calls;
    }
}
