/*
 * Turns a container screen's slots into a layout plan. Each slot gets a role from its owner and
 * container index, plus per-screen rules chosen by screen type. Registered contributors and a
 * loom-specific pass can then adjust the roles. Slots that share a role are flood-filled into
 * spatial clusters (groups), and the groups are gathered into logical panels whose set depends on
 * the screen type and which roles are present. A validation entry point runs the same pipeline
 * from plain slot data with no live screen, skipping the animal filter, contributors and
 * special-screen pass.
 */
package ru.telletia.altcore.gui.framework.layout;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.BeaconScreen;
import net.minecraft.client.gui.screens.inventory.BlastFurnaceScreen;
import net.minecraft.client.gui.screens.inventory.BrewingStandScreen;
import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.gui.screens.inventory.CraftingScreen;
import net.minecraft.client.gui.screens.inventory.DispenserScreen;
import net.minecraft.client.gui.screens.inventory.EnchantmentScreen;
import net.minecraft.client.gui.screens.inventory.FurnaceScreen;
import net.minecraft.client.gui.screens.inventory.HopperScreen;
import net.minecraft.client.gui.screens.inventory.HorseInventoryScreen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.ShulkerBoxScreen;
import net.minecraft.client.gui.screens.inventory.SmokerScreen;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.InventorySystem.BackpackScreen;
import ru.telletia.altcore.gui.framework.UniversalGuiAdapterRegistry;
import ru.telletia.altcore.gui.framework.api.UniversalSlotGroupingContributor;

/**
 * Universal scanner: builds slot groups and logical panels from slot geometry + role hints.
 */
public final class UniversalPanelLayoutResolver {
    /**
     * Assumed square slot size in pixels; used only to extend a cluster's max corner past each
     * slot's top-left position.
     */
    private static final int SLOT_SIZE = 16;
    /**
     * Largest per-axis distance in pixels at which two same-role slots still count as neighbours
     * during clustering.
     */
    private static final int ADJACENT_DELTA = 24;

    /**
     * Order matters: base roles are classified first, then inactive animal slots are dropped, then
     * contributors adjust roles, and the loom override runs last so it wins over contributor
     * changes. A slot's key in the roles map is its position in the screen's slot list, and every
     * later step uses that key.
     */
    public UniversalPanelLayoutPlan resolve(AbstractContainerScreen<?> screen) {
        // SlotView components are filled in record order (x, y, containerSlot, playerInventory,
        // active), so each view's list index matches its Slot's index.
        List<SlotView> slots = new ArrayList<>(screen.m_6262_().f_38839_.size());
        for (Slot slot : screen.m_6262_().f_38839_) {
            slots.add(new SlotView(
                    slot.f_40220_,
                    slot.f_40221_,
                    slot.m_150661_(),
                    slot.f_40218_ instanceof Inventory,
                    slot.m_6659_()
            ));
        }

        ScreenKind kind = detectScreenKind(screen);
        Map<Integer, UniversalSlotRole> roles = classifyRoles(kind, slots);
        // Must run after classifyRoles, because it removes entries that classifyRoles put in the
        // map.
        filterInactiveAnimalUtilitySlots(kind, slots, roles);
        // Contributors receive the mutable roles map and may add, replace or remove entries before
        // grouping.
        for (UniversalSlotGroupingContributor contributor : UniversalGuiAdapterRegistry.slotGroupingContributors()) {
            if (contributor.supports(screen)) {
                contributor.contribute(screen, roles);
            }
        }
        normalizeSpecialScreenRoles(screen, slots, roles);
        List<UniversalSlotGroup> groups = buildGroups(slots, roles);
        // Panels are built from groups, not raw roles, so any slot whose role was removed ends up
        // in no group and no panel.
        List<UniversalPanelDefinition> panels = buildPanels(screen, screen.m_96636_().getString(), groups, kind);
        return new UniversalPanelLayoutPlan(screen.getClass().getName(), groups, panels);
    }

    /**
     * Uses the same classification, grouping and panel rules as resolve, but without contributors,
     * the animal filter or the loom override. Passing a null screen makes every screen-specific
     * instanceof check in buildPanels fail.
     */
    public UniversalPanelLayoutPlan resolveForValidation(String screenKey, String title, ValidationScreenType screenType, List<SlotView> slots) {
        ScreenKind kind = screenType.toScreenKind();
        Map<Integer, UniversalSlotRole> roles = classifyRoles(kind, slots);
        List<UniversalSlotGroup> groups = buildGroups(slots, roles);
        List<UniversalPanelDefinition> panels = buildPanels(null, title, groups, kind);
        return new UniversalPanelLayoutPlan(screenKey, groups, panels);
    }

    /**
     * On animal screens, drops a non-player slot from the roles map when it is inactive and has
     * container index 0 or 1, so it joins no group or panel. Player slots and active slots always
     * keep their role.
     */
    private void filterInactiveAnimalUtilitySlots(ScreenKind screenKind, List<SlotView> slots, Map<Integer, UniversalSlotRole> roles) {
        if (screenKind != ScreenKind.ANIMAL) {
            return;
        }
        for (int index = 0; index < slots.size(); index++) {
            SlotView slot = slots.get(index);
            if (slot.playerInventory() || slot.active()) {
                continue;
            }
            if (slot.containerSlot() < 0 || slot.containerSlot() > 1) {
                continue;
            }
            roles.remove(index);
        }
    }

    /**
     * Every player-inventory slot gets a role from its container index, and every other slot
     * starts as CONTAINER_STORAGE. The per-kind pass then refines only those non-player slots.
     * STORAGE has no pass, so its container slots stay CONTAINER_STORAGE.
     */
    private Map<Integer, UniversalSlotRole> classifyRoles(ScreenKind screenKind, List<SlotView> slots) {
        Map<Integer, UniversalSlotRole> roles = new HashMap<>();
        List<Integer> nonPlayerIndices = new ArrayList<>();

        for (int i = 0; i < slots.size(); i++) {
            SlotView slot = slots.get(i);
            if (slot.playerInventory()) {
                int inventorySlot = slot.containerSlot();
                // Index ranges: 0-8 hotbar, 9-35 main, 36-39 armor, 40 offhand. For example, index
                // 12 becomes PLAYER_MAIN.
                if (inventorySlot >= 9 && inventorySlot < 36) {
                    roles.put(i, UniversalSlotRole.PLAYER_MAIN);
                } else if (inventorySlot >= 0 && inventorySlot < 9) {
                    roles.put(i, UniversalSlotRole.HOTBAR);
                } else if (inventorySlot >= 36 && inventorySlot <= 39) {
                    roles.put(i, UniversalSlotRole.ARMOR);
                } else if (inventorySlot == 40) {
                    roles.put(i, UniversalSlotRole.OFFHAND);
                } else {
                    // Any other player index is kept as UNKNOWN rather than dropped. Only the
                    // animal and utility-style panels accept UNKNOWN; the player panel does not.
                    roles.put(i, UniversalSlotRole.UNKNOWN);
                }
            } else {
                // Collected in slot-list order, which the crafting pass relies on to find the
                // first index-0 slot.
                nonPlayerIndices.add(i);
                roles.put(i, UniversalSlotRole.CONTAINER_STORAGE);
            }
        }

        if (screenKind == ScreenKind.FURNACE) {
            applyFurnaceRoles(slots, nonPlayerIndices, roles);
        } else if (screenKind == ScreenKind.CRAFTING) {
            applyCraftingRoles(slots, nonPlayerIndices, roles);
        } else if (screenKind == ScreenKind.BREWING) {
            applyBrewingRoles(slots, nonPlayerIndices, roles);
        } else if (screenKind == ScreenKind.ANIMAL) {
            applyAnimalRoles(slots, nonPlayerIndices, roles);
        } else if (screenKind == ScreenKind.UTILITY_OUTPUT) {
            applyUtilityRoles(slots, nonPlayerIndices, roles);
        } else if (screenKind == ScreenKind.UTILITY_NO_OUTPUT) {
            applyUtilityNoOutputRoles(nonPlayerIndices, roles);
        }

        return roles;
    }

    /**
     * Container index 0 becomes CRAFT_INPUT, 1 FUEL, 2 OUTPUT, and any other index UTILITY. Input
     * plus fuel or output with no craft result is what later selects the processing-layout panel.
     */
    private void applyFurnaceRoles(List<SlotView> slots, List<Integer> indices, Map<Integer, UniversalSlotRole> roles) {
        for (int index : indices) {
            SlotView slot = slots.get(index);
            int containerSlot = slot.containerSlot();
            if (containerSlot == 0) {
                roles.put(index, UniversalSlotRole.CRAFT_INPUT);
            } else if (containerSlot == 1) {
                roles.put(index, UniversalSlotRole.FUEL);
            } else if (containerSlot == 2) {
                roles.put(index, UniversalSlotRole.OUTPUT);
            } else {
                roles.put(index, UniversalSlotRole.UTILITY);
            }
        }
    }

    /**
     * Walks non-player slots in slot-list order. The first one with container index 0 becomes
     * CRAFT_RESULT; every other slot, including any later index-0 slot, becomes CRAFT_INPUT.
     */
    private void applyCraftingRoles(List<SlotView> slots, List<Integer> indices, Map<Integer, UniversalSlotRole> roles) {
        boolean assignedResult = false;
        for (int index : indices) {
            SlotView slot = slots.get(index);
            if (!assignedResult && slot.containerSlot() == 0) {
                roles.put(index, UniversalSlotRole.CRAFT_RESULT);
                assignedResult = true;
            } else {
                roles.put(index, UniversalSlotRole.CRAFT_INPUT);
            }
        }
    }

    /**
     * Container index 4 becomes FUEL, 3 CRAFT_INPUT, 0-2 OUTPUT, and anything else UTILITY.
     */
    private void applyBrewingRoles(List<SlotView> slots, List<Integer> indices, Map<Integer, UniversalSlotRole> roles) {
        for (int index : indices) {
            SlotView slot = slots.get(index);
            int containerSlot = slot.containerSlot();
            if (containerSlot == 4) {
                roles.put(index, UniversalSlotRole.FUEL);
            } else if (containerSlot == 3) {
                roles.put(index, UniversalSlotRole.CRAFT_INPUT);
            } else if (containerSlot >= 0 && containerSlot <= 2) {
                roles.put(index, UniversalSlotRole.OUTPUT);
            } else {
                roles.put(index, UniversalSlotRole.UTILITY);
            }
        }
    }

    /**
     * Indices 0 and 1 become UTILITY and indices of 2 or more CONTAINER_STORAGE. A negative index
     * also falls to UTILITY.
     */
    private void applyAnimalRoles(List<SlotView> slots, List<Integer> indices, Map<Integer, UniversalSlotRole> roles) {
        for (int index : indices) {
            SlotView slot = slots.get(index);
            int containerSlot = slot.containerSlot();
            if (containerSlot == 0 || containerSlot == 1) {
                roles.put(index, UniversalSlotRole.UTILITY);
            } else if (containerSlot >= 2) {
                roles.put(index, UniversalSlotRole.CONTAINER_STORAGE);
            } else {
                roles.put(index, UniversalSlotRole.UTILITY);
            }
        }
    }

    /**
     * Picks the slot with the highest container index as the output. Because the comparison is >=,
     * a tie goes to the later slot in the list. For example, non-player slots with indices 0, 1
     * and 2 make the slot with index 2 OUTPUT and the other two UTILITY.
     */
    private void applyUtilityRoles(List<SlotView> slots, List<Integer> indices, Map<Integer, UniversalSlotRole> roles) {
        int highestContainerSlot = Integer.MIN_VALUE;
        int outputIndex = -1;
        for (int index : indices) {
            SlotView slot = slots.get(index);
            if (slot.containerSlot() >= highestContainerSlot) {
                highestContainerSlot = slot.containerSlot();
                outputIndex = index;
            }
        }

        for (int index : indices) {
            // A lone non-player slot is always UTILITY, never OUTPUT.
            if (indices.size() == 1) {
                roles.put(index, UniversalSlotRole.UTILITY);
                continue;
            }
            if (index == outputIndex && indices.size() >= 2) {
                roles.put(index, UniversalSlotRole.OUTPUT);
            } else {
                // Only slots still holding CONTAINER_STORAGE are demoted to UTILITY; classifyRoles
                // gives every non-player slot that role before this pass.
                if (roles.get(index) == UniversalSlotRole.CONTAINER_STORAGE) {
                    roles.put(index, UniversalSlotRole.UTILITY);
                }
            }
        }
    }

    /**
     * Every non-player slot still holding CONTAINER_STORAGE becomes UTILITY. No OUTPUT is assigned
     * on these screens.
     */
    private void applyUtilityNoOutputRoles(List<Integer> indices, Map<Integer, UniversalSlotRole> roles) {
        for (int index : indices) {
            if (roles.get(index) == UniversalSlotRole.CONTAINER_STORAGE) {
                roles.put(index, UniversalSlotRole.UTILITY);
            }
        }
    }

    /**
     * For loom screens only, the non-player slot with the largest x becomes OUTPUT and every other
     * non-player slot becomes UTILITY. This overwrites any role set earlier, including contributor
     * changes, and re-adds entries a contributor removed.
     */
    private void normalizeSpecialScreenRoles(AbstractContainerScreen<?> screen, List<SlotView> slots, Map<Integer, UniversalSlotRole> roles) {
        if (screen instanceof LoomScreen) {
            int outputIndex = -1;
            int rightMostX = Integer.MIN_VALUE;
            for (int i = 0; i < slots.size(); i++) {
                SlotView slot = slots.get(i);
                if (slot.playerInventory()) {
                    continue;
                }
                // A strict comparison, so among slots sharing the rightmost x the first in list
                // order is chosen.
                if (slot.x() > rightMostX) {
                    rightMostX = slot.x();
                    outputIndex = i;
                }
            }
            for (int i = 0; i < slots.size(); i++) {
                SlotView slot = slots.get(i);
                if (slot.playerInventory()) {
                    continue;
                }
                roles.put(i, i == outputIndex ? UniversalSlotRole.OUTPUT : UniversalSlotRole.UTILITY);
            }
        }
    }

    /**
     * Buckets slot indices by role, then splits each bucket into spatial clusters, with one group
     * per cluster. The group id is the lower-case role name plus the cluster's position in the
     * list, e.g. "hotbar.0".
     */
    private List<UniversalSlotGroup> buildGroups(List<SlotView> slots, Map<Integer, UniversalSlotRole> roles) {
        EnumMap<UniversalSlotRole, List<Integer>> byRole = new EnumMap<>(UniversalSlotRole.class);
        for (Map.Entry<Integer, UniversalSlotRole> entry : roles.entrySet()) {
            byRole.computeIfAbsent(entry.getValue(), ignored -> new ArrayList<>()).add(entry.getKey());
        }

        List<UniversalSlotGroup> out = new ArrayList<>();
        // EnumMap iterates roles in enum declaration order, so the groups are first produced role
        // by role.
        for (Map.Entry<UniversalSlotRole, List<Integer>> entry : byRole.entrySet()) {
            UniversalSlotRole role = entry.getKey();
            List<List<Integer>> clusters = clusterSlots(slots, entry.getValue());
            for (int i = 0; i < clusters.size(); i++) {
                List<Integer> cluster = clusters.get(i);
                Bounds b = boundsForCluster(slots, cluster);
                String id = role.name().toLowerCase() + "." + i;
                // The title number is one-based, so cluster 0 of OUTPUT gets the title "Output 1".
                String title = defaultGroupTitle(role, i + 1);
                out.add(new UniversalSlotGroup(id, role, cluster, title, b.minX, b.minY, b.maxX, b.maxY));
            }
        }
        // The list sort is stable, so groups with identical top-left corners keep their role
        // order.
        out.sort(Comparator.comparingInt(UniversalSlotGroup::minY).thenComparingInt(UniversalSlotGroup::minX));
        return out;
    }

    /**
     * A breadth-first flood fill over the pending set: each dequeued slot pulls in every
     * still-pending slot adjacent to it. Adjacency is therefore transitive, and a row of slots 18
     * pixels apart forms one cluster even when its ends are far apart. Cost grows roughly with the
     * square of the slot count.
     */
    private List<List<Integer>> clusterSlots(List<SlotView> slots, List<Integer> source) {
        List<List<Integer>> clusters = new ArrayList<>();
        Set<Integer> pending = new HashSet<>(source);
        while (!pending.isEmpty()) {
            // The seed is whatever the HashSet iterator yields first, so cluster numbering follows
            // set iteration order rather than geometry.
            int start = pending.iterator().next();
            ArrayDeque<Integer> queue = new ArrayDeque<>();
            List<Integer> cluster = new ArrayList<>();
            queue.add(start);
            pending.remove(start);
            while (!queue.isEmpty()) {
                int idx = queue.removeFirst();
                cluster.add(idx);
                SlotView a = slots.get(idx);
                // The loop iterates over a copy because removing from the set while iterating it
                // directly would throw ConcurrentModificationException.
                var pendingSnapshot = new ArrayList<>(pending);
                for (int candidate : pendingSnapshot) {
                    SlotView b = slots.get(candidate);
                    if (isAdjacent(a, b)) {
                        pending.remove(candidate);
                        queue.addLast(candidate);
                    }
                }
            }
            // Orders each cluster's indices row by row: by y, then by x.
            cluster.sort(Comparator.comparingInt((Integer i) -> slots.get(i).y()).thenComparingInt(i -> slots.get(i).x()));
            clusters.add(cluster);
        }
        return clusters;
    }

    /**
     * Taken together, the three clauses accept any pair whose dx and dy are both at most
     * ADJACENT_DELTA. For example, dx 18 and dy 18 joins, while dx 25 and dy 0 does not.
     */
    private boolean isAdjacent(SlotView a, SlotView b) {
        int dx = Math.abs(a.x() - b.x());
        int dy = Math.abs(a.y() - b.y());
        return (dx <= ADJACENT_DELTA && dy <= 4) ||
                (dy <= ADJACENT_DELTA && dx <= 4) ||
                (dx <= ADJACENT_DELTA && dy <= ADJACENT_DELTA);
    }

    /**
     * Returns the cluster's box from the smallest slot corner to the largest corner plus
     * SLOT_SIZE. For example, one slot at (8, 84) gives (8, 84, 24, 100).
     */
    private Bounds boundsForCluster(List<SlotView> slots, List<Integer> cluster) {
        int minX = Integer.MAX_VALUE;
        int minY = Integer.MAX_VALUE;
        int maxX = Integer.MIN_VALUE;
        int maxY = Integer.MIN_VALUE;
        for (int index : cluster) {
            SlotView slot = slots.get(index);
            minX = Math.min(minX, slot.x());
            minY = Math.min(minY, slot.y());
            maxX = Math.max(maxX, slot.x() + SLOT_SIZE);
            maxY = Math.max(maxY, slot.y() + SLOT_SIZE);
        }
        // An empty cluster leaves the seeds untouched; it is reported as a zero box instead of the
        // MAX/MIN sentinels.
        if (minX == Integer.MAX_VALUE) {
            return new Bounds(0, 0, 0, 0);
        }
        return new Bounds(minX, minY, maxX, maxY);
    }

    /**
     * The player panel is always added first. The remaining panels depend on the screen type, the
     * merchant check and which roles have non-empty groups. Empty panels are dropped at the end,
     * except the merchant offers panel.
     */
    private List<UniversalPanelDefinition> buildPanels(AbstractContainerScreen<?> screen, String screenTitle, List<UniversalSlotGroup> groups, ScreenKind screenKind) {
        List<UniversalPanelDefinition> definitions = new ArrayList<>();
        boolean hasContainerStorage = hasRole(groups, UniversalSlotRole.CONTAINER_STORAGE);
        boolean hasCraftInput = hasRole(groups, UniversalSlotRole.CRAFT_INPUT);
        boolean hasCraftResult = hasRole(groups, UniversalSlotRole.CRAFT_RESULT);
        boolean hasFuel = hasRole(groups, UniversalSlotRole.FUEL);
        boolean hasOutput = hasRole(groups, UniversalSlotRole.OUTPUT);

        definitions.add(createPanel(
                "player",
                UniversalPanelKind.PLAYER,
                localized("container.inventory", "Inventory"),
                localized("gui.altcore.panel.player", "Player"),
                "player",
                groups,
                UniversalSlotRole.PLAYER_MAIN,
                UniversalSlotRole.HOTBAR,
                UniversalSlotRole.ARMOR,
                UniversalSlotRole.OFFHAND
        ));

        // Animal screens return early with only the player panel and one panel holding utility,
        // storage and the leftover roles. No container, crafting or output panel is built for
        // them.
        if (screenKind == ScreenKind.ANIMAL) {
            definitions.add(createPanel(
                    "utility",
                    UniversalPanelKind.UTILITY,
                    screenTitle,
                    localized("gui.altcore.panel.animal", "Animal"),
                    "utility",
                    groups,
                    UniversalSlotRole.UTILITY,
                    UniversalSlotRole.CONTAINER_STORAGE,
                    UniversalSlotRole.BLOCKED,
                    UniversalSlotRole.GHOST,
                    UniversalSlotRole.UNKNOWN
            ));
            return filterAndSort(definitions);
        }

        // On utility, brewing and merchant screens, storage slots appear only here, because the
        // machine panels below do not accept CONTAINER_STORAGE.
        if (hasContainerStorage) {
            definitions.add(createPanel(
                    "container",
                    UniversalPanelKind.CONTAINER,
                    screenTitle,
                    localized("gui.altcore.panel.container_storage", "Container Storage"),
                    "container",
                    groups,
                    UniversalSlotRole.CONTAINER_STORAGE
            ));
        }

        // Checked before the kind-based branches. A merchant screen is detected as UTILITY_OUTPUT,
        // so without this check it would take the generic machine branch.
        if (screen instanceof MerchantScreen) {
            // No accepted roles, so this panel never holds slots; keepEmptyPanel keeps it anyway.
            definitions.add(createPanel(
                    "merchant.offers",
                    UniversalPanelKind.UTILITY,
                    localized("gui.altcore.panel.offers", "Offers"),
                    localized("gui.altcore.panel.trades", "Trades"),
                    "offers",
                    groups
            ));
            definitions.add(createPanel(
                    "merchant.details",
                    UniversalPanelKind.UTILITY,
                    screenTitle,
                    localized("gui.altcore.panel.machine", "Machine"),
                    "merchant",
                    groups,
                    UniversalSlotRole.OUTPUT,
                    UniversalSlotRole.UTILITY,
                    UniversalSlotRole.FUEL,
                    UniversalSlotRole.BLOCKED,
                    UniversalSlotRole.GHOST,
                    UniversalSlotRole.UNKNOWN
            ));
        } else if (screenKind == ScreenKind.UTILITY_OUTPUT || screenKind == ScreenKind.UTILITY_NO_OUTPUT || screenKind == ScreenKind.BREWING) {
            // Brewing and utility screens put every non-player, non-storage role into one machine
            // panel.
            definitions.add(createPanel(
                    "utility",
                    UniversalPanelKind.UTILITY,
                    screenTitle,
                    localized("gui.altcore.panel.machine", "Machine"),
                    "utility",
                    groups,
                    UniversalSlotRole.CRAFT_INPUT,
                    UniversalSlotRole.CRAFT_RESULT,
                    UniversalSlotRole.FUEL,
                    UniversalSlotRole.OUTPUT,
                    UniversalSlotRole.UTILITY,
                    UniversalSlotRole.BLOCKED,
                    UniversalSlotRole.GHOST,
                    UniversalSlotRole.UNKNOWN
            ));
        } else {
            // Example: a furnace has input 0, fuel 1 and output 2 and no storage or result, so it
            // gets one machine panel. A crafting table has a CRAFT_RESULT and instead takes the
            // three-panel path below.
            boolean processingLayout = !hasContainerStorage && hasCraftInput && (hasFuel || hasOutput) && !hasCraftResult;
            if (processingLayout) {
                definitions.add(createPanel(
                        "utility",
                        UniversalPanelKind.UTILITY,
                        screenTitle,
                        localized("gui.altcore.panel.machine", "Machine"),
                        "utility",
                        groups,
                        UniversalSlotRole.CRAFT_INPUT,
                        UniversalSlotRole.FUEL,
                        UniversalSlotRole.OUTPUT,
                        UniversalSlotRole.UTILITY
                ));
            } else {
                // Storage screens also reach this path, but their crafting, utility and output
                // panels come out empty and are filtered away.
                definitions.add(createPanel(
                        "crafting",
                        UniversalPanelKind.CRAFTING,
                        resolveCraftingPanelTitle(screen, screenTitle),
                        localized("gui.altcore.panel.recipe", "Recipe"),
                        "crafting",
                        groups,
                        UniversalSlotRole.CRAFT_INPUT,
                        UniversalSlotRole.CRAFT_RESULT
                ));
                definitions.add(createPanel(
                        "utility",
                        UniversalPanelKind.UTILITY,
                        localized("gui.altcore.panel.utility", "Utility"),
                        localized("gui.altcore.panel.machine", "Machine"),
                        "utility",
                        groups,
                        UniversalSlotRole.UTILITY,
                        UniversalSlotRole.FUEL
                ));
                definitions.add(createPanel(
                        "output",
                        UniversalPanelKind.OUTPUT,
                        localized("gui.altcore.panel.result", "Result"),
                        localized("gui.altcore.panel.result", "Result"),
                        "output",
                        groups,
                        UniversalSlotRole.OUTPUT
                ));
            }
        }
        // Panels that share a sort order keep the order in which they were added, because the sort
        // is stable.
        return filterAndSort(definitions);
    }

    /**
     * Only a CraftingScreen with a non-blank title keeps its own title. Every other screen,
     * including a null screen during validation, gets the localized "Crafting" label.
     */
    private String resolveCraftingPanelTitle(AbstractContainerScreen<?> screen, String screenTitle) {
        if ((screen instanceof CraftingScreen) && screenTitle != null && !screenTitle.isBlank()) {
            return screenTitle;
        }
        return localized("gui.altcore.panel.crafting", "Crafting");
    }

    /**
     * Returns the I18n lookup when the I18n check accepts the key; otherwise it returns the given
     * fallback text.
     */
    private String localized(String key, String fallback) {
        return I18n.m_118936_(key) ? I18n.m_118938_(key) : fallback;
    }

    private List<UniversalPanelDefinition> filterAndSort(List<UniversalPanelDefinition> definitions) {
        List<UniversalPanelDefinition> filtered = new ArrayList<>();
        for (UniversalPanelDefinition def : definitions) {
            // The comparison uses the full id, including the "universal." prefix that createPanel
            // adds.
            if (def.slotIndices().isEmpty() && !keepEmptyPanel(def.panelId())) {
                continue;
            }
            filtered.add(def);
        }
        filtered.sort(Comparator.comparingInt(UniversalPanelDefinition::sortOrder));
        return filtered;
    }

    private boolean keepEmptyPanel(String panelId) {
        return "universal.merchant.offers".equals(panelId);
    }

    /**
     * Only groups with at least one slot count, so an empty group cannot trigger a panel branch.
     */
    private boolean hasRole(List<UniversalSlotGroup> groups, UniversalSlotRole role) {
        for (UniversalSlotGroup group : groups) {
            if (group.role() == role && !group.slotIndices().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Collects every group whose role is accepted. Group ids keep the groups' sorted order, while
     * slot indices are merged and sorted ascending.
     */
    private UniversalPanelDefinition createPanel(
            String idSuffix,
            UniversalPanelKind kind,
            String title,
            String subtitle,
            String iconKey,
            List<UniversalSlotGroup> groups,
            UniversalSlotRole... acceptedRoles
    ) {
        // Set.of rejects duplicate or null roles by throwing, so each call must list distinct
        // roles. An empty argument list yields a panel with no slots.
        Set<UniversalSlotRole> accepted = Set.of(acceptedRoles);
        List<String> groupIds = new ArrayList<>();
        List<Integer> slots = new ArrayList<>();
        for (UniversalSlotGroup group : groups) {
            if (!accepted.contains(group.role())) {
                continue;
            }
            groupIds.add(group.id());
            slots.addAll(group.slotIndices());
        }
        slots.sort(Integer::compareTo);
        // A fixed sort order per kind sets the display order: player, container, crafting,
        // utility, output, then unknown.
        int order = switch (kind) {
            case PLAYER -> 100;
            case CONTAINER -> 110;
            case CRAFTING -> 120;
            case UTILITY -> 130;
            case OUTPUT -> 140;
            case UNKNOWN -> 200;
        };
        // Player and utility panels are never collapsible; every other kind is.
        boolean collapsible = !(kind == UniversalPanelKind.PLAYER || kind == UniversalPanelKind.UTILITY);
        return new UniversalPanelDefinition(
                "universal." + idSuffix,
                kind,
                title,
                subtitle,
                iconKey,
                true,
                collapsible,
                groupIds,
                slots,
                order
        );
    }

    /**
     * Produces the English group label from the role and its one-based cluster number; unlike
     * panel titles, it goes through no localization.
     */
    private String defaultGroupTitle(UniversalSlotRole role, int index) {
        return switch (role) {
            case PLAYER_MAIN -> "Player " + index;
            case HOTBAR -> "Hotbar " + index;
            case ARMOR -> "Armor " + index;
            case OFFHAND -> "Offhand " + index;
            case CRAFT_INPUT -> "Craft Input " + index;
            case CRAFT_RESULT -> "Craft Result " + index;
            case CONTAINER_STORAGE -> "Storage " + index;
            case FUEL -> "Fuel " + index;
            case OUTPUT -> "Output " + index;
            case UTILITY -> "Utility " + index;
            case BLOCKED -> "Blocked " + index;
            case GHOST -> "Ghost " + index;
            case UNKNOWN -> "Unknown " + index;
        };
    }

    /**
     * Internal screen category that picks the role pass in classifyRoles and the panel branch in
     * buildPanels.
     */
    private enum ScreenKind {
        STORAGE,
        FURNACE,
        CRAFTING,
        BREWING,
        ANIMAL,
        UTILITY_OUTPUT,
        UTILITY_NO_OUTPUT
    }

    /**
     * First match wins. Any screen not listed, including merchant and loom screens, falls through
     * to UTILITY_OUTPUT.
     */
    private ScreenKind detectScreenKind(AbstractContainerScreen<?> screen) {
        if (screen instanceof FurnaceScreen || screen instanceof SmokerScreen || screen instanceof BlastFurnaceScreen) {
            return ScreenKind.FURNACE;
        }
        if (screen instanceof CraftingScreen || screen instanceof InventoryScreen) {
            return ScreenKind.CRAFTING;
        }
        if (screen instanceof BrewingStandScreen) {
            return ScreenKind.BREWING;
        }
        if (screen instanceof HorseInventoryScreen) {
            return ScreenKind.ANIMAL;
        }
        if (screen instanceof BackpackScreen
                || screen instanceof ContainerScreen
                || screen instanceof HopperScreen
                || screen instanceof DispenserScreen
                || screen instanceof ShulkerBoxScreen) {
            return ScreenKind.STORAGE;
        }
        // Enchantment and beacon screens get UTILITY_NO_OUTPUT, so none of their slots becomes
        // OUTPUT.
        if (screen instanceof EnchantmentScreen || screen instanceof BeaconScreen) {
            return ScreenKind.UTILITY_NO_OUTPUT;
        }
        return ScreenKind.UTILITY_OUTPUT;
    }

    /**
     * Minimal slot snapshot, carrying top-left pixel position, the index within the owning
     * container, whether the owner is the player Inventory, and the active flag.
     */
    public record SlotView(int x, int y, int containerSlot, boolean playerInventory, boolean active) {
    }

    /**
     * Public screen types for resolveForValidation. There is no animal type, so validation never
     * uses the animal role pass or panel.
     */
    public enum ValidationScreenType {
        STORAGE,
        FURNACE,
        CRAFTING,
        BREWING,
        UTILITY_OUTPUT,
        UTILITY_NO_OUTPUT;

        /**
         * Maps one-to-one onto the matching internal ScreenKind.
         */
        private ScreenKind toScreenKind() {
            return switch (this) {
                case STORAGE -> ScreenKind.STORAGE;
                case FURNACE -> ScreenKind.FURNACE;
                case CRAFTING -> ScreenKind.CRAFTING;
                case BREWING -> ScreenKind.BREWING;
                case UTILITY_OUTPUT -> ScreenKind.UTILITY_OUTPUT;
                case UTILITY_NO_OUTPUT -> ScreenKind.UTILITY_NO_OUTPUT;
            };
        }
    }

    /**
     * Pixel box of a cluster, with max values exclusive of SLOT_SIZE padding already added.
     */
    private record Bounds(int minX, int minY, int maxX, int maxY) {
    }
}
