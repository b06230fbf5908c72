/*
 * Enumerates three collapse states: expanded, collapsed and hidden.
 */
package ru.telletia.altcore.gui.framework.layout;

public enum UniversalCollapseMode {
	EXPANDED,
	COLLAPSED,
	HIDDEN
}
