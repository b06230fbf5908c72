/*
 * Keys for the service registry, one per GUI subsystem layer.
 */
package ru.telletia.altcore.gui.framework.module;

public enum UniversalServiceLayer {
	GUI_RUNTIME,
	GUI_THEME,
	GUI_COMPAT,
	GUI_SDK,
	GUI_VIRTUALIZATION,
	GUI_DEBUG
}
