package ru.telletia.altcore.gui.framework.debug;

/**
 * One debug channel per category; the context creates one for each UniversalDebugCategory value.
 */
public record UniversalDebugChannel(UniversalDebugCategory category) {
}
