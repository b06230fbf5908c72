/*
 * Builds a text key from the screen class, the class of its m_6262_() and the size of that
 * object's f_38839_ list. It then checks a screen against the audited session key and slot count
 * kept in the context's render state.
 */
package ru.telletia.altcore.gui.framework.safety;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalMenuSyncGuard {
    public static String resolveMenuSessionKey(AbstractContainerScreen<?> screen) {
        // A null screen or a null m_6262_() yields an empty key instead of throwing.
        if (screen == null || screen.m_6262_() == null) {
            return "";
        }
        return screen.getClass().getName() + "|" + screen.m_6262_().getClass().getName() + "|slots_" + screen.m_6262_().f_38839_.size();
    }

    public boolean isMenuStable(AbstractContainerScreen<?> screen, UniversalGuiContext context) {
        String currentSessionKey = resolveMenuSessionKey(screen);
        // The screen is stable only when the session was audited and both the stored key and the
        // stored slot count match. The count is checked on its own even though the key already
        // embeds it.
        return context.getRenderState().isMenuSessionAudited()
                && currentSessionKey.equals(context.getRenderState().getMenuSessionKey())
                && context.getRenderState().getLastKnownSlotCount() == screen.m_6262_().f_38839_.size();
    }
}
