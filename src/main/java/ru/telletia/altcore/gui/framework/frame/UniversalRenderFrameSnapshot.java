/*
 * Freezes one frame's GUI layout state for a container screen so render code can read one
 * consistent view. The capture factory runs the constructor. It pulls projections, ownership,
 * suppression flags, topology, regions and render-state flags from the context, and reads the
 * screen origin and scaled size. It then builds a per-slot render record for each projected slot
 * and captures the root layout. Last, it derives five integer hashes from those values that don't
 * depend on map iteration order, so callers can compare frames cheaply. Apart from the overlay
 * list, the slot records and the suppression getter's copy, collections are kept as the context
 * returned them, without copying here.
 */
package ru.telletia.altcore.gui.framework.frame;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.Slot;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayRegion;
import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;
import ru.telletia.altcore.gui.framework.ownership.UniversalRenderOwnership;
import ru.telletia.altcore.gui.framework.ownership.UniversalVanillaRenderMask;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.slot.UniversalSlotLayoutProjection;
import ru.telletia.altcore.gui.framework.topology.UniversalInventoryGeometryResolver;

public final class UniversalRenderFrameSnapshot {
    private final long frameId;
    private final Map<Integer, UniversalLayoutTransform.Rect> projectionCache;
    private final Map<Integer, UniversalSlotLayoutProjection> slotProjections;
    private final Set<Integer> ownedSlots;
    private final EnumSet<UniversalRenderOwnership> universalOwnership;
    private final EnumSet<UniversalVanillaRenderMask.Flag> suppressionMask;
    private final Map<String, UniversalInventoryGeometryResolver.Geometry> topology;
    private final List<UniversalSemanticRegion> semanticRegions;
    private final List<UniversalOverlayRegion> overlayRegions;
    private final Map<Integer, UniversalSlotRenderSnapshot> slotRenderSnapshots;
    private final UniversalRootLayoutSnapshot rootLayoutSnapshot;
    private final String tooltipOwner;
    private final boolean fallbackMode;
    private final boolean passThroughMode;
    private final boolean vanillaLockedGeometry;
    private final double guiScale;
    private final int scaledWidth;
    private final int scaledHeight;
    private final int guiLeft;
    private final int guiTop;
    /**
     * Each hash starts at 1 and folds values in with 31 * hash + value, wrapping on int overflow.
     * Equal inputs give equal hashes, but different inputs can collide.
     */
    private final int projectionHash;
    private final int ownershipHash;
    private final int suppressionHash;
    private final int topologyHash;
    private final int rootLayoutHash;

    private UniversalRenderFrameSnapshot(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        this.frameId = context.getRuntimeDeterminismTracker().frameId();
        this.projectionCache = context.getSlotProjectionCache();
        this.slotProjections = context.getSlotLayoutProjections();
        this.ownedSlots = context.getOwnedSlotIndices();
        this.universalOwnership = context.getOwnershipProfile().universalOwned();
        this.suppressionMask = context.getVanillaRenderMask().snapshot();
        this.topology = context.getTopologyGeometries();
        this.semanticRegions = context.getSemanticRegionRegistry();
        // The overlay list is copied into an immutable list, so later negotiation changes don't
        // alter this frame's overlay regions.
        this.overlayRegions = List.copyOf(context.getOverlayNegotiationManager().regions());
        // This must run after slotProjections, ownedSlots and suppressionMask are assigned, since
        // it receives those fields as arguments.
        this.slotRenderSnapshots = buildSlotRenderSnapshots(screen, context, this.slotProjections, this.ownedSlots, this.suppressionMask);
        this.rootLayoutSnapshot = UniversalRootLayoutSnapshot.capture(screen, context);
        this.tooltipOwner = context.getRenderState().getTooltipOwner();
        this.fallbackMode = context.getRenderState().isFallbackMode();
        this.passThroughMode = context.getRenderState().isPassThroughVanillaMode();
        this.vanillaLockedGeometry = context.getRenderState().isVanillaLockedGeometry();
        Minecraft minecraft = screen.getMinecraft();
        // Without a client instance the scale is 0.0, and width and height fall back to the
        // screen's own fields. Otherwise all three values come from the client.
        this.guiScale = minecraft == null ? 0.0D : minecraft.m_91268_().m_85449_();
        this.scaledWidth = minecraft == null ? screen.f_96543_ : minecraft.m_91268_().m_85445_();
        this.scaledHeight = minecraft == null ? screen.f_96544_ : minecraft.m_91268_().m_85446_();
        this.guiLeft = screen.getGuiLeft();
        this.guiTop = screen.getGuiTop();
        // The hashes come last because each reads fields assigned above. Run earlier, they would
        // see unset fields, and a null map fails in sortedEntries.
        this.projectionHash = computeProjectionHash(this.slotProjections);
        this.ownershipHash = computeOwnershipHash(this.universalOwnership, this.ownedSlots);
        this.suppressionHash = computeSuppressionHash(this.suppressionMask);
        this.topologyHash = computeTopologyHash(this.topology);
        this.rootLayoutHash = computeRootLayoutHash(this.rootLayoutSnapshot);
    }

    /**
     * Each call builds a new snapshot; nothing is cached between calls.
     */
    public static UniversalRenderFrameSnapshot capture(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        return new UniversalRenderFrameSnapshot(screen, context);
    }

    public long frameId() {
        return this.frameId;
    }

    public Map<Integer, UniversalLayoutTransform.Rect> projectionCache() {
        return this.projectionCache;
    }

    public Map<Integer, UniversalSlotLayoutProjection> slotProjections() {
        return this.slotProjections;
    }

    public Set<Integer> ownedSlots() {
        return this.ownedSlots;
    }

    public boolean universalOwns(UniversalRenderOwnership ownership) {
        return this.universalOwnership.contains(ownership);
    }

    public EnumSet<UniversalVanillaRenderMask.Flag> suppressionMask() {
        // Returns a fresh EnumSet on each call, so callers can modify it without changing this
        // snapshot. suppressionEnabled avoids the copy for single-flag checks.
        return EnumSet.copyOf(this.suppressionMask);
    }

    public boolean suppressionEnabled(UniversalVanillaRenderMask.Flag flag) {
        return this.suppressionMask.contains(flag);
    }

    public Map<String, UniversalInventoryGeometryResolver.Geometry> topology() {
        return this.topology;
    }

    public List<UniversalSemanticRegion> semanticRegions() {
        return this.semanticRegions;
    }

    public List<UniversalOverlayRegion> overlayRegions() {
        return this.overlayRegions;
    }

    public Map<Integer, UniversalSlotRenderSnapshot> slotRenderSnapshots() {
        return this.slotRenderSnapshots;
    }

    /**
     * Returns null for an index with no record, meaning the index was not in slotProjections or
     * its projection was null.
     */
    public UniversalSlotRenderSnapshot slotRenderSnapshot(int slotIndex) {
        return this.slotRenderSnapshots.get(slotIndex);
    }

    public String tooltipOwner() {
        return this.tooltipOwner;
    }

    public UniversalRootLayoutSnapshot rootLayoutSnapshot() {
        return this.rootLayoutSnapshot;
    }

    public boolean fallbackMode() {
        return this.fallbackMode;
    }

    public boolean passThroughMode() {
        return this.passThroughMode;
    }

    public boolean vanillaLockedGeometry() {
        return this.vanillaLockedGeometry;
    }

    public double guiScale() {
        return this.guiScale;
    }

    public int scaledWidth() {
        return this.scaledWidth;
    }

    public int scaledHeight() {
        return this.scaledHeight;
    }

    public int guiLeft() {
        return this.guiLeft;
    }

    public int guiTop() {
        return this.guiTop;
    }

    public int projectionHash() {
        return this.projectionHash;
    }

    public int ownershipHash() {
        return this.ownershipHash;
    }

    public int suppressionHash() {
        return this.suppressionHash;
    }

    public int topologyHash() {
        return this.topologyHash;
    }

    public int rootLayoutHash() {
        return this.rootLayoutHash;
    }

    /**
     * Entries are visited in ascending slot-index order, so the hash doesn't depend on the map's
     * own order. A null projection still mixes in its key plus three zeros. Example: a single
     * visible entry for slot 0 at (10, 20) goes 1 → 31 → 971 → 30121 → 933752.
     */
    private static int computeProjectionHash(Map<Integer, UniversalSlotLayoutProjection> projections) {
        int hash = 1;
        for (Map.Entry<Integer, UniversalSlotLayoutProjection> entry : sortedEntries(projections)) {
            UniversalSlotLayoutProjection p = entry.getValue();
            hash = 31 * hash + entry.getKey();
            hash = 31 * hash + (p == null ? 0 : p.screenX());
            hash = 31 * hash + (p == null ? 0 : p.screenY());
            hash = 31 * hash + (p == null ? 0 : (p.visible() ? 1 : 0));
        }
        return hash;
    }

    /**
     * Ownership values are folded in declaration order by ordinal, then owned slot indices in
     * ascending order. Absent values add nothing. Example: no ownership values and slots {5, 1}
     * sort to [1, 5] and give 1 → 32 → 997.
     */
    private static int computeOwnershipHash(Set<UniversalRenderOwnership> ownership, Set<Integer> ownedSlots) {
        int hash = 1;
        for (UniversalRenderOwnership value : UniversalRenderOwnership.values()) {
            if (ownership.contains(value)) {
                hash = 31 * hash + value.ordinal();
            }
        }
        List<Integer> sortedSlots = new ArrayList<>(ownedSlots);
        sortedSlots.sort(Integer::compareTo);
        for (Integer slot : sortedSlots) {
            hash = 31 * hash + slot;
        }
        return hash;
    }

    /**
     * Only present flags contribute, in declaration order. Example: flags with ordinals 0 and 2
     * give 1 → 31 → 963, while an empty mask leaves 1.
     */
    private static int computeSuppressionHash(Set<UniversalVanillaRenderMask.Flag> suppression) {
        int hash = 1;
        for (UniversalVanillaRenderMask.Flag flag : UniversalVanillaRenderMask.Flag.values()) {
            if (suppression.contains(flag)) {
                hash = 31 * hash + flag.ordinal();
            }
        }
        return hash;
    }

    /**
     * Entries are sorted by key name. Each entry adds the key's String hashCode, then minX, minY,
     * maxX and maxY, with zeros for a null geometry.
     */
    private static int computeTopologyHash(Map<String, UniversalInventoryGeometryResolver.Geometry> topology) {
        int hash = 1;
        for (Map.Entry<String, UniversalInventoryGeometryResolver.Geometry> entry : sortedEntries(topology)) {
            UniversalInventoryGeometryResolver.Geometry geometry = entry.getValue();
            hash = 31 * hash + entry.getKey().hashCode();
            hash = 31 * hash + (geometry == null ? 0 : geometry.minX());
            hash = 31 * hash + (geometry == null ? 0 : geometry.minY());
            hash = 31 * hash + (geometry == null ? 0 : geometry.maxX());
            hash = 31 * hash + (geometry == null ? 0 : geometry.maxY());
        }
        return hash;
    }

    /**
     * A null snapshot yields 0, while any captured layout starts from 1. Label positions that
     * could not be read contribute Integer.MIN_VALUE as captured. Panel rects and then viewport
     * rects are folded in key order, with zeros for null rects.
     */
    private static int computeRootLayoutHash(UniversalRootLayoutSnapshot rootLayout) {
        if (rootLayout == null) {
            return 0;
        }
        int hash = 1;
        hash = 31 * hash + rootLayout.guiLeft();
        hash = 31 * hash + rootLayout.guiTop();
        hash = 31 * hash + rootLayout.imageWidth();
        hash = 31 * hash + rootLayout.imageHeight();
        hash = 31 * hash + rootLayout.inventoryLabelY();
        hash = 31 * hash + rootLayout.titleLabelY();
        UniversalLayoutTransform.Rect inventory = rootLayout.inventorySectionBounds();
        hash = 31 * hash + (inventory == null ? 0 : inventory.x1());
        hash = 31 * hash + (inventory == null ? 0 : inventory.y1());
        hash = 31 * hash + (inventory == null ? 0 : inventory.x2());
        hash = 31 * hash + (inventory == null ? 0 : inventory.y2());
        for (Map.Entry<String, UniversalLayoutTransform.Rect> entry : sortedEntries(rootLayout.panelBounds())) {
            UniversalLayoutTransform.Rect rect = entry.getValue();
            hash = 31 * hash + entry.getKey().hashCode();
            hash = 31 * hash + (rect == null ? 0 : rect.x1());
            hash = 31 * hash + (rect == null ? 0 : rect.y1());
            hash = 31 * hash + (rect == null ? 0 : rect.x2());
            hash = 31 * hash + (rect == null ? 0 : rect.y2());
        }
        for (Map.Entry<String, UniversalLayoutTransform.Rect> entry : sortedEntries(rootLayout.viewportBounds())) {
            UniversalLayoutTransform.Rect rect = entry.getValue();
            hash = 31 * hash + entry.getKey().hashCode();
            hash = 31 * hash + (rect == null ? 0 : rect.x1());
            hash = 31 * hash + (rect == null ? 0 : rect.y1());
            hash = 31 * hash + (rect == null ? 0 : rect.x2());
            hash = 31 * hash + (rect == null ? 0 : rect.y2());
        }
        return hash;
    }

    /**
     * Produces one record per non-null projection, visited by slot index. Item and background
     * suppression are read once from the frame mask and applied the same way to every slot.
     */
    private static Map<Integer, UniversalSlotRenderSnapshot> buildSlotRenderSnapshots(AbstractContainerScreen<?> screen,
                                                                                        UniversalGuiContext context,
                                                                                        Map<Integer, UniversalSlotLayoutProjection> projections,
                                                                                        Set<Integer> ownedSlots,
                                                                                        Set<UniversalVanillaRenderMask.Flag> suppressionMask) {
        Map<Integer, UniversalSlotRenderSnapshot> result = new LinkedHashMap<>();
        boolean slotItemsSuppressed = suppressionMask.contains(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_ITEMS);
        boolean slotBackgroundSuppressed = suppressionMask.contains(UniversalVanillaRenderMask.Flag.SUPPRESS_SLOT_BACKGROUND);
        // The live container slots let vanilla-positioned slots report their current position
        // rather than the projected one.
        NonNullList<Slot> liveSlots = screen.m_6262_().f_38839_;
        int guiLeft = screen.getGuiLeft();
        int guiTop = screen.getGuiTop();
        for (Map.Entry<Integer, UniversalSlotLayoutProjection> entry : sortedEntries(projections)) {
            int slotIndex = entry.getKey();
            UniversalSlotLayoutProjection projection = entry.getValue();
            if (projection == null) {
                continue;
            }
            // An index outside the container's slot list gets no live slot. Such a slot uses
            // projection coordinates and counts as live-visible.
            Slot liveSlot = slotIndex >= 0 && slotIndex < liveSlots.size() ? liveSlots.get(slotIndex) : null;
            boolean universalOwned = ownedSlots.contains(slotIndex);
            // Slots not owned by the universal layout keep their live vanilla position.
            int renderX = !universalOwned && liveSlot != null ? guiLeft + liveSlot.f_40220_ : projection.screenX();
            // Universal-owned slots, and slots with no live counterpart, take the projection's
            // screen position. Example: an unowned slot whose live offset is 8, with guiLeft 100,
            // renders at x 108.
            int renderY = !universalOwned && liveSlot != null ? guiTop + liveSlot.f_40221_ : projection.screenY();
            // Slots moved far off-screen are treated as hidden.
            boolean liveVisible = liveSlot == null || (liveSlot.f_40220_ > -2000 && liveSlot.f_40221_ > -2000);
            // Authority follows ownership alone. An unowned slot with no live counterpart is still
            // marked VANILLA, even though its coordinates come from the projection.
            UniversalSlotRenderSnapshot.CoordinateAuthority owner;
            owner = universalOwned
                    ? UniversalSlotRenderSnapshot.CoordinateAuthority.UNIVERSAL
                    : UniversalSlotRenderSnapshot.CoordinateAuthority.VANILLA;
            // Width and height are fixed at 16 for every slot. The record is visible only when
            // both the projection and the live check pass. That bound is strict, so a live offset
            // of exactly -2000 counts as hidden.
            result.put(slotIndex, new UniversalSlotRenderSnapshot(
                    slotIndex,
                    renderX,
                    renderY,
                    16,
                    16,
                    owner,
                    slotItemsSuppressed,
                    slotBackgroundSuppressed,
                    projection.visible() && liveVisible
            ));
        }
        // Map.copyOf returns an immutable map with unspecified iteration order, so the sorted
        // insertion order is not kept; look records up by slot index.
        return Map.copyOf(result);
    }

    /**
     * Returns a new sorted list of the map's entries and leaves the map untouched. Keys must be
     * mutually comparable, and a null key fails the comparison.
     */
    private static <K extends Comparable<? super K>, V> List<Map.Entry<K, V>> sortedEntries(Map<K, V> values) {
        List<Map.Entry<K, V>> entries = new ArrayList<>(values.entrySet());
        entries.sort(Map.Entry.comparingByKey());
        return entries;
    }

}
