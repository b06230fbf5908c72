/*
 * Checks in the test host that the mod's mixins are applied and do their work. The first test
 * reads altcore.mixins.json and builds the full names of the mixins listed under "mixins" and
 * "client". It finds each mixin's targets from its class file through targetsOf, loads them, and
 * counts a mixin as applied once any @MixinMerged mark on a target's declared method or field
 * names it. The other tests drive the host through TestGame, Host and Actions: a save and load
 * round trip of AltCoreData, the gui runtime of each container screen, the crosshair while a
 * screen is open, and the title screen label.
 */
package ru.telletia.altcore.Client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.AnnotatedElement;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Stream;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.jupiter.api.Test;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

import host.Actions;
import host.Host;
import host.TestGame;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.PauseScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import ru.telletia.altcore.Events.ModCapabilities;
import ru.telletia.altcore.InventorySystem.AccessoryInventory;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;
import ru.telletia.altcore.gui.framework.UniversalGuiRuntimeAccess;
import ru.telletia.altcore.item.ModItems;

/**
 * The host applies every mixin of altcore.mixins.json when its target loads; the player and
 * crosshair mixins do their work; the title screen shows the mod's version label.
 */
class HostMixinsTest {

    @Test
    void everyMixinOfTheConfigIsAppliedToItsTarget() throws Exception {
        TestGame.freshPlayer();
        JsonObject json;
        // Read through the system class loader, the same loader the targets are loaded with below,
        // so the config and the transformed classes come from one place.
        try (InputStream in = ClassLoader.getSystemResourceAsStream("altcore.mixins.json")) {
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // A TreeSet keeps the names sorted, so the failure message at the end lists any unapplied
        // mixins in a stable order.
        Set<String> listed = new TreeSet<>();
        for (String group : List.of("mixins", "client")) {
            // Config entries are relative to "package": with package "a.b" and entry "C" the set
            // gets "a.b.C", the form a @MixinMerged mark carries.
            json.getAsJsonArray(group).forEach(e -> listed.add(json.get("package").getAsString() + "." + e.getAsString()));
        }
        // Starts as a copy of every listed name; each name seen on a merged member is removed, so
        // whatever remains was merged nowhere.
        Set<String> missing = new TreeSet<>(listed);
        for (String mixin : listed) {
            // Loading a target applies its mixins; Mixin marks every member it merges with the
            // mixin's name (a failing mixin is logged and the class loads without it).
            for (String target : targetsOf(mixin)) {
                Class<?> c = Class.forName(target, true, ClassLoader.getSystemClassLoader());
                // Only members declared on the target itself are searched, not inherited ones;
                // constructors are not searched.
                List<AnnotatedElement> members = new ArrayList<>(List.of(c.getDeclaredMethods()));
                members.addAll(List.of(c.getDeclaredFields()));
                for (AnnotatedElement m : members) {
                    MixinMerged merged = m.getAnnotation(MixinMerged.class);
                    if (merged != null) {
                        // A mixin with several targets is counted as soon as any one of them
                        // carries its mark, and marks from mixins outside this config change
                        // nothing.
                        missing.remove(merged.mixin());
                    }
                }
            }
        }
        // Comparing against an empty set makes the failure print exactly the mixins that were
        // never merged.
        assertEquals(Set.of(), missing, "mixins not applied");
    }

    @Test
    void playerSaveKeepsTheAccessoriesUnderAltCoreDataAndReadsThemBack() throws Exception {
        TestGame.freshPlayer();
        // Sneak-using a backpack equips it into accessory slot 1.
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        Actions.tick();
        Actions.useItem(InteractionHand.MAIN_HAND, true);
        Actions.savePlayer();
        // A later save with no change in between still writes the accessories.
        Actions.savePlayer();

        CompoundTag saved;
        // The player file is read back raw, as the host wrote it, so the check sees the saved tag
        // itself rather than the live player.
        try (DataInputStream in = new DataInputStream(Files.newInputStream(Host.playerFile()))) {
            saved = CompoundTag.read(in);
        }
        assertTrue(saved.m_128441_("AltCoreData"), "AltCoreData written by the save mixin");
        // The tag's text is searched for the item id, so the check does not depend on the exact
        // layout under Accessories.
        String accessories = saved.m_128469_("AltCoreData").m_128469_("Accessories").toString();
        assertTrue(accessories.contains("small_backpack"), accessories);

        // Loading reads AltCoreData back into the player's accessory inventory (capabilities' own data left out).
        AccessoryInventory inv = accessories();
        // Slot 1 is overwritten with ItemStack.f_41583_ first, so a backpack found there after the
        // load can only have come from the loaded tag.
        inv.m_6836_(1, ItemStack.f_41583_);
        // Without ForgeCaps the capability has no copy of its own to restore from, so the
        // assertion below passes only through AltCoreData.
        saved.m_128473_("ForgeCaps");
        Host.serverPlayer().load(saved);
        assertEquals(ModItems.SMALL_BACKPACK.get(), accessories().m_8020_(1).m_41720_());
    }

    @Test
    void eachContainerScreenIsLaidOutByItsOwnRuntime() {
        TestGame.freshPlayer();
        Host.serverPlayer().m_150109_().m_6836_(0, new ItemStack(ModItems.SMALL_BACKPACK.get()));
        Actions.tick();
        // Without sneaking the use opens a screen, which the cast below requires to be a container
        // screen.
        Actions.useItem(InteractionHand.MAIN_HAND, false);
        AbstractContainerScreen<?> screen = (AbstractContainerScreen<?>) Host.client().f_91080_;
        try {
            // The first slot's coordinates are read before any frame is rendered, so the check
            // after the frame can see that the render hooks moved it.
            Slot first = screen.m_6262_().f_38839_.get(0);
            int menuX = first.f_40220_;
            int menuY = first.f_40221_;
            // The runtime's render hooks put the slots into titled panels.
            List<GuiGraphics.DrawnText> frame = Actions.renderFrame();
            assertTrue(frame.stream().anyMatch(t -> t.text().equals("Inventory")), frame.toString());
            assertTrue(first.f_40220_ != menuX || first.f_40221_ != menuY, "slot moved into its panel");
            UniversalGuiRuntime runtime = ((UniversalGuiRuntimeAccess) screen).altcore$getUniversalGuiRuntime();
            assertTrue(runtime != null && runtime.getContext() != null);
            // A new InventoryScreen made here gets a runtime of its own, not the one of the open
            // screen.
            assertNotSame(runtime, ((UniversalGuiRuntimeAccess) new InventoryScreen(Host.clientPlayer())).altcore$getUniversalGuiRuntime());
        } finally {
            // Closes the menu even when an assertion fails.
            Actions.closeMenu();
        }
    }

    @Test
    void crosshairIsHiddenWhileAScreenIsOpen() {
        TestGame.freshPlayer();
        // The crosshair check reflects the last rendered frame, so a frame is rendered after every
        // change of screen.
        Actions.renderFrame();
        assertTrue(Host.client().gui.crosshairDrawn());
        Host.client().m_91152_(new PauseScreen(true));
        try {
            Actions.renderFrame();
            assertFalse(Host.client().gui.crosshairDrawn());
        } finally {
            // Puts the screen back to null even on failure, so the last frame is rendered with no
            // screen open.
            Host.client().m_91152_(null);
        }
        Actions.renderFrame();
        assertTrue(Host.client().gui.crosshairDrawn());
    }

    @Test
    void titleScreenShowsTheNameAndVersionFromModsToml() {
        TestGame.freshPlayer();
        Host.client().m_91152_(new TitleScreen());
        try {
            List<GuiGraphics.DrawnText> text = Actions.renderFrame();
            // contains compares against an equal DrawnText built from the text and both numbers,
            // so the label's wording and its position must all match.
            assertTrue(text.contains(new GuiGraphics.DrawnText("AltCore 1.0.0", 2, 5)), text.toString());
        } finally {
            Host.client().m_91152_(null);
        }
        // Other screens get no label.
        Host.client().m_91152_(new PauseScreen(true));
        try {
            // Only the text is compared here, so a label at any position on the pause screen fails
            // the test.
            assertTrue(Actions.renderFrame().stream().noneMatch(t -> t.text().equals("AltCore 1.0.0")));
        } finally {
            Host.client().m_91152_(null);
        }
    }

    /** The classes named by a mixin's @Mixin, read from its class file (mixin classes are never loaded). */
    private static List<String> targetsOf(String mixin) throws IOException {
        // SKIP_CODE is enough because only the class's annotations are read, never method bodies.
        ClassNode node = new ClassNode();
        try (InputStream in = ClassLoader.getSystemResourceAsStream(mixin.replace('.', '/') + ".class")) {
            new ClassReader(in.readAllBytes()).accept(node, ClassReader.SKIP_CODE);
        }
        // Both annotation lists are searched, skipping any that is null; orElseThrow fails the
        // test for a class without @Mixin.
        AnnotationNode annotation = Stream.of(node.invisibleAnnotations, node.visibleAnnotations).filter(Objects::nonNull)
                .flatMap(List::stream).filter(a -> a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")).findFirst().orElseThrow();
        // ASM keeps annotation values as a flat list of name then value, so the value sits right
        // after "value"; only class-literal targets there are read, not string names under
        // targets.
        List<?> value = (List<?>) annotation.values.get(annotation.values.indexOf("value") + 1);
        // getClassName gives the dotted name that Class.forName expects.
        return value.stream().map(t -> ((Type) t).getClassName()).toList();
    }

    private static AccessoryInventory accessories() {
        // Throws when the player has no accessory capability, failing the test at the point of
        // use.
        return Host.serverPlayer().getCapability(ModCapabilities.ACCESSORY_INVENTORY).orElseThrow(IllegalStateException::new);
    }
}
