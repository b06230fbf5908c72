/*
 * Roles that can be assigned to a slot, ending with UNKNOWN.
 */
package ru.telletia.altcore.gui.framework.layout;

public enum UniversalSlotRole {
	PLAYER_MAIN,
	HOTBAR,
	ARMOR,
	OFFHAND,
	CRAFT_INPUT,
	CRAFT_RESULT,
	CONTAINER_STORAGE,
	FUEL,
	OUTPUT,
	UTILITY,
	BLOCKED,
	GHOST,
	UNKNOWN
}
