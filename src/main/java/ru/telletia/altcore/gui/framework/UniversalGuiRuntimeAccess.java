/*
 * Exposes a UniversalGuiRuntime through a single getter on whatever type implements it.
 */
package ru.telletia.altcore.gui.framework;

public interface UniversalGuiRuntimeAccess {
    UniversalGuiRuntime altcore$getUniversalGuiRuntime();
}
