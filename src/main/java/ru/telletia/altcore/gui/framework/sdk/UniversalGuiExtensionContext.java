/*
 * Record wrapping a UniversalGuiRuntime; it is the argument passed to extension register and
 * unregister hooks.
 */
package ru.telletia.altcore.gui.framework.sdk;

import ru.telletia.altcore.gui.framework.UniversalGuiRuntime;

public record UniversalGuiExtensionContext(UniversalGuiRuntime runtime) {
}
