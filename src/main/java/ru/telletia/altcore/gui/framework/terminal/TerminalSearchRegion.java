/*
 * Immutable rectangle, given by origin and size, for a terminal search area.
 */
package ru.telletia.altcore.gui.framework.terminal;

public record TerminalSearchRegion(int x, int y, int width, int height) {
}
