/*
 * Ticks animations through the adapter support and, when that tick returns true, marks the render
 * state's layout dirty so layout is resolved again.
 */
package ru.telletia.altcore.gui.framework.subsystem;

import ru.telletia.altcore.gui.framework.UniversalGuiAdapterSupport;
import ru.telletia.altcore.gui.framework.UniversalGuiContext;

public final class UniversalAnimationSubsystem {
    public void tick(UniversalGuiContext context) {
        if (UniversalGuiAdapterSupport.tickAnimations(context)) {
            context.getRenderState().setLayoutDirty(true);
        }
    }
}
