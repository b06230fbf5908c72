/*
 * Categories of panel; UNKNOWN is the default kind of a layout node.
 */
package ru.telletia.altcore.gui.framework.layout;

public enum UniversalPanelKind {
	PLAYER,
	CONTAINER,
	CRAFTING,
	UTILITY,
	OUTPUT,
	UNKNOWN
}
