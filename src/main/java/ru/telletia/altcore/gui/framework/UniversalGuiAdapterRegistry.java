/*
 * Central lookup for screen adapters plus several lists of extension providers. findAdapter first
 * checks the per-screen toggle, then tries externally registered adapters in descending priority,
 * then the four built-in adapters in fixed order. The first adapter that accepts the screen wins,
 * and null means the screen is left alone. Provider lists only grow; each is registered under the
 * class lock and read back as an immutable copy, so callers iterate a snapshot that later
 * registrations do not affect.
 */
package ru.telletia.altcore.gui.framework;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.adapters.CraftingAdapter;
import ru.telletia.altcore.gui.framework.adapters.FurnaceAdapter;
import ru.telletia.altcore.gui.framework.adapters.GenericContainerAdapter;
import ru.telletia.altcore.gui.framework.adapters.UtilityBlockAdapter;
import ru.telletia.altcore.gui.framework.api.ExternalUniversalGuiAdapter;
import ru.telletia.altcore.gui.framework.api.UniversalOverlayReservationProvider;
import ru.telletia.altcore.gui.framework.api.UniversalPanelStyleProvider;
import ru.telletia.altcore.gui.framework.api.UniversalSlotDecoratorExtension;
import ru.telletia.altcore.gui.framework.api.UniversalSlotGroupingContributor;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayBoundsProvider;

public final class UniversalGuiAdapterRegistry {
    /**
     * Order matters: the first adapter whose shouldHandleScreen accepts a screen is returned, so
     * the generic container adapter placed last only sees screens the others declined.
     */
    private static final List<UniversalGuiAdapter<? extends AbstractContainerScreen<?>>> ADAPTERS = List.of(
            new CraftingAdapter(),
            new FurnaceAdapter(),
            new UtilityBlockAdapter(),
            new GenericContainerAdapter()
    );
    /**
     * Kept sorted by descending priority on every registration, so findAdapter can return the
     * first match.
     */
    private static final List<ExternalUniversalGuiAdapter<? extends AbstractContainerScreen<?>>> EXTERNAL_ADAPTERS = new ArrayList<>();
    private static final List<UniversalSlotGroupingContributor> SLOT_GROUPING_CONTRIBUTORS = new ArrayList<>();
    private static final List<UniversalSlotDecoratorExtension> SLOT_DECORATOR_EXTENSIONS = new ArrayList<>();
    private static final List<UniversalPanelStyleProvider> PANEL_STYLE_PROVIDERS = new ArrayList<>();
    private static final List<UniversalOverlayBoundsProvider> OVERLAY_BOUNDS_PROVIDERS = new ArrayList<>();
    private static final List<UniversalOverlayReservationProvider> OVERLAY_RESERVATION_PROVIDERS = new ArrayList<>();

    private UniversalGuiAdapterRegistry() {}

    public static <T extends AbstractContainerScreen<?>> UniversalGuiAdapter<T> findAdapter(T screen) {
        // A screen type switched off in the client config gets no adapter at all, even from
        // external adapters.
        if (!UniversalScreenToggleRegistry.isEnabledFor(screen)) {
            return null;
        }
        for (ExternalUniversalGuiAdapter<? extends AbstractContainerScreen<?>> adapter : EXTERNAL_ADAPTERS) {
            // The cast is unchecked; the element's screen type is not verified here, and selection
            // relies on shouldHandleScreen alone.
            @SuppressWarnings("unchecked")
            ExternalUniversalGuiAdapter<T> casted = (ExternalUniversalGuiAdapter<T>) adapter;
            // An external adapter that reports itself unavailable is skipped but stays registered,
            // so it can match on a later lookup.
            if (casted.isAvailable() && casted.shouldHandleScreen(screen)) {
                return casted;
            }
        }
        for (UniversalGuiAdapter<? extends AbstractContainerScreen<?>> adapter : ADAPTERS) {
            @SuppressWarnings("unchecked")
            UniversalGuiAdapter<T> casted = (UniversalGuiAdapter<T>) adapter;
            if (casted.shouldHandleScreen(screen)) {
                return casted;
            }
        }
        return null;
    }

    public static synchronized void registerExternalAdapter(ExternalUniversalGuiAdapter<? extends AbstractContainerScreen<?>> adapter) {
        if (adapter == null) {
            return;
        }
        EXTERNAL_ADAPTERS.add(adapter);
        // Comparing b to a sorts higher priority first, and the stable list sort keeps equal
        // priorities in registration order. For example, priorities 5, 10, 5 end as 10 followed by
        // the two 5s in the order they were added.
        EXTERNAL_ADAPTERS.sort((a, b) -> Integer.compare(b.priority(), a.priority()));
    }

    public static synchronized void registerSlotGroupingContributor(UniversalSlotGroupingContributor contributor) {
        if (contributor == null) {
            return;
        }
        // No duplicate check: registering the same contributor twice makes it appear twice in the
        // snapshot.
        SLOT_GROUPING_CONTRIBUTORS.add(contributor);
    }

    public static synchronized List<UniversalSlotGroupingContributor> slotGroupingContributors() {
        // Returns an immutable copy taken under the lock, so later registrations do not change a
        // list a caller is already iterating.
        return List.copyOf(SLOT_GROUPING_CONTRIBUTORS);
    }

    public static synchronized void registerSlotDecoratorExtension(UniversalSlotDecoratorExtension extension) {
        if (extension != null) {
            SLOT_DECORATOR_EXTENSIONS.add(extension);
        }
    }

    public static synchronized List<UniversalSlotDecoratorExtension> slotDecoratorExtensions() {
        return List.copyOf(SLOT_DECORATOR_EXTENSIONS);
    }

    public static synchronized void registerPanelStyleProvider(UniversalPanelStyleProvider provider) {
        if (provider != null) {
            PANEL_STYLE_PROVIDERS.add(provider);
        }
    }

    public static synchronized List<UniversalPanelStyleProvider> panelStyleProviders() {
        return List.copyOf(PANEL_STYLE_PROVIDERS);
    }

    public static synchronized void registerOverlayBoundsProvider(UniversalOverlayBoundsProvider provider) {
        if (provider != null) {
            OVERLAY_BOUNDS_PROVIDERS.add(provider);
        }
    }

    public static synchronized List<UniversalOverlayBoundsProvider> overlayBoundsProviders() {
        return List.copyOf(OVERLAY_BOUNDS_PROVIDERS);
    }

    public static synchronized void registerOverlayReservationProvider(UniversalOverlayReservationProvider provider) {
        if (provider != null) {
            OVERLAY_RESERVATION_PROVIDERS.add(provider);
        }
    }

    public static synchronized List<UniversalOverlayReservationProvider> overlayReservationProviders() {
        return List.copyOf(OVERLAY_RESERVATION_PROVIDERS);
    }
}
