/*
 * Static entry point for other code. Each register method passes its argument straight to
 * UniversalGuiAdapterRegistry, or to UniversalGuiExtensionRegistry for extensions, and adds no
 * checks of its own. The class also stores the current registration lifecycle phase, which starts
 * at PRE_CLIENT_SETUP and changes only through setLifecycle.
 */
package ru.telletia.altcore.gui.framework.api;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapterRegistry;
import ru.telletia.altcore.gui.framework.compat.UniversalOverlayBoundsProvider;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiExtension;
import ru.telletia.altcore.gui.framework.sdk.UniversalGuiExtensionRegistry;

public final class UniversalGuiFrameworkApi {
    /**
     * Volatile, so a phase set on one thread is seen by readers on any other thread without
     * locking.
     */
    private static volatile UniversalRegistrationLifecycle lifecycle = UniversalRegistrationLifecycle.PRE_CLIENT_SETUP;

    private UniversalGuiFrameworkApi() {
    }

    public static UniversalRegistrationLifecycle lifecycle() {
        return lifecycle;
    }

    public static void setLifecycle(UniversalRegistrationLifecycle next) {
        // No ordering is enforced here, so any phase, including an earlier one, replaces the
        // current value. The register methods in this class do not consult it.
        lifecycle = next;
    }

    public static void registerExternalAdapter(ExternalUniversalGuiAdapter<? extends AbstractContainerScreen<?>> adapter) {
        UniversalGuiAdapterRegistry.registerExternalAdapter(adapter);
    }

    public static void registerSlotGroupingContributor(UniversalSlotGroupingContributor contributor) {
        UniversalGuiAdapterRegistry.registerSlotGroupingContributor(contributor);
    }

    public static void registerSlotDecoratorExtension(UniversalSlotDecoratorExtension extension) {
        UniversalGuiAdapterRegistry.registerSlotDecoratorExtension(extension);
    }

    public static void registerPanelStyleProvider(UniversalPanelStyleProvider provider) {
        UniversalGuiAdapterRegistry.registerPanelStyleProvider(provider);
    }

    public static void registerOverlayBoundsProvider(UniversalOverlayBoundsProvider provider) {
        UniversalGuiAdapterRegistry.registerOverlayBoundsProvider(provider);
    }

    public static void registerOverlayReservationProvider(UniversalOverlayReservationProvider provider) {
        UniversalGuiAdapterRegistry.registerOverlayReservationProvider(provider);
    }

    public static void registerExtension(UniversalGuiExtension extension) {
        UniversalGuiExtensionRegistry.register(extension);
    }
}
