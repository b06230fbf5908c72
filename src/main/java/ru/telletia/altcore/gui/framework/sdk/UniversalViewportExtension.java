/*
 * Optional hook that receives a panel id and its UniversalScrollState; its default body does
 * nothing.
 */
package ru.telletia.altcore.gui.framework.sdk;

import ru.telletia.altcore.gui.framework.viewport.UniversalScrollState;

public interface UniversalViewportExtension {
    default void onScrollStateChanged(String panelId, UniversalScrollState state) {
    }
}
