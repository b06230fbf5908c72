/*
 * Contract for an extension: an id plus optional register and unregister hooks whose default
 * bodies do nothing.
 */
package ru.telletia.altcore.gui.framework.sdk;

public interface UniversalGuiExtension {
    String id();

    default void onRegister(UniversalGuiExtensionContext context) {
    }

    default void onUnregister(UniversalGuiExtensionContext context) {
    }
}
