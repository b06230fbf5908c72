/*
 * Audits the open container menu on each auditContainerState call, turning changes into
 * invalidation records in the determinism tracker and flags in the shared render state. It first
 * checks whether the menu session key differs from the stored one and, if so, rebinds the session.
 * It then compares slot count, container state id and a carried-stack hash with their stored
 * values. Only a slot-count change marks layout and geometry dirty; the state-id and carried-stack
 * checks only record invalidations. Resize and removal are passed straight to the adapter support.
 */
package ru.telletia.altcore.gui.framework.subsystem;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.world.item.ItemStack;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.perf.UniversalInvalidationReason;
import ru.telletia.altcore.gui.framework.safety.UniversalMenuSyncGuard;

public final class UniversalStateSubsystem {
    public void auditContainerState(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        context.getRuntimeDeterminismTracker().enterExternalPhase("CONTAINER_STATE_AUDIT");
        String menuSessionKey = UniversalMenuSyncGuard.resolveMenuSessionKey(screen);
        String previousMenuSessionKey = context.getRenderState().getMenuSessionKey();
        if (!menuSessionKey.equals(previousMenuSessionKey)) {
            // An empty previous key means no session was bound yet, so only a switch between two
            // sessions reinitializes the context and rebuilds its panels; the first bind just
            // records the key.
            if (!previousMenuSessionKey.isEmpty()) {
                UniversalGuiAdapterSupport.initialize(screen, context);
                UniversalGuiAdapterSupport.buildPanels(screen, context);
                context.getRuntimeDeterminismTracker().markInvalidation("menu_session_cache_reset");
            }
            context.getRuntimeDeterminismTracker().markInvalidation("menu_session_rebind:" + previousMenuSessionKey + "->" + menuSessionKey);
            context.getRuntimeDeterminismTracker().logTransitionEvent(
                    "MENU_SESSION_REBIND",
                    menuSessionKey,
                    String.valueOf(context.getScreenStrategy()),
                    context.getRuntimeDeterminismTracker().isFrameRenderModeFrozen() ? context.getRuntimeDeterminismTracker().frameRenderMode().name() : "UNFROZEN",
                    String.valueOf(context.getRenderState().getTopologyMode()),
                    "prev=" + previousMenuSessionKey
            );
            // Resets every per-session observation flag and the locked authority mode. Setting the
            // last state id to -1 makes the state-id check below fire for the new session unless
            // its id is also -1. The hash reset to 0 equals the hash of an empty carried stack, so
            // that case records nothing.
            context.getRenderState().setMenuSessionKey(menuSessionKey);
            context.getRenderState().setMenuSessionAudited(false);
            context.getRenderState().setFirstRenderObserved(false);
            context.getRenderState().setFirstVanillaPresentObserved(false);
            context.getRenderState().setFirstUniversalPresentObserved(false);
            context.getRenderState().setAuthorityLockObserved(false);
            context.getRenderState().setLockedAuthorityMode("");
            context.getRenderState().setLastContainerStateId(-1);
            context.getRenderState().setLastCarriedStackHash(0);
        }
        // A change in the menu's slot list size marks layout and geometry dirty and raises
        // SLOT_TOPOLOGY_CHANGED in the invalidation tracker.
        int slotCount = screen.m_6262_().f_38839_.size();
        if (context.getRenderState().getLastKnownSlotCount() != slotCount) {
            context.getRuntimeDeterminismTracker().markInvalidation("inventory_update.slot_topology_changed");
            context.getRenderState().setLastKnownSlotCount(slotCount);
            context.getRenderState().setLayoutDirty(true);
            context.getRenderState().setGeometryDirty(true);
            context.getInvalidationTracker().invalidate(UniversalInvalidationReason.SLOT_TOPOLOGY_CHANGED);
        }
        int stateId = screen.m_6262_().f_38840_;
        if (context.getRenderState().getLastContainerStateId() != stateId) {
            context.getRuntimeDeterminismTracker().markInvalidation("container_state_update:" + context.getRenderState().getLastContainerStateId() + "->" + stateId);
            context.getRenderState().setLastContainerStateId(stateId);
        }
        ItemStack carried = screen.m_6262_().m_142621_();
        // When carried is null or m_41619_ returns true the hash is 0; otherwise it is 31 times
        // hashCode plus the m_41613_ result. For example, hashCode 10 and a result of 3 give 313,
        // so a change in that result alone changes the hash.
        int carriedHash = carried == null || carried.m_41619_() ? 0 : 31 * carried.hashCode() + carried.m_41613_();
        if (context.getRenderState().getLastCarriedStackHash() != carriedHash) {
            context.getRuntimeDeterminismTracker().markInvalidation("carried_stack_update");
            context.getRenderState().setLastCarriedStackHash(carriedHash);
        }
        boolean wasAudited = context.getRenderState().isMenuSessionAudited();
        // The audited flag is set on every call but is cleared on rebind, so FIRST_READY_FRAME is
        // logged once per menu session, on its first audit.
        context.getRenderState().setMenuSessionAudited(true);
        if (!wasAudited) {
            context.getRuntimeDeterminismTracker().logTransitionEvent(
                    "FIRST_READY_FRAME",
                    menuSessionKey,
                    String.valueOf(context.getScreenStrategy()),
                    context.getRuntimeDeterminismTracker().isFrameRenderModeFrozen() ? context.getRuntimeDeterminismTracker().frameRenderMode().name() : "UNFROZEN",
                    String.valueOf(context.getRenderState().getTopologyMode()),
                    "menu_session_audited"
            );
        }
    }

    public void onResized(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.onResized(screen, context);
    }

    public void onRemoved(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        UniversalGuiAdapterSupport.onRemoved(screen, context);
    }
}
