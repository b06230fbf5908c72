/*
 * Four strategies that select how much of a screen the universal renderer draws.
 */
package ru.telletia.altcore.gui.framework.ownership;

public enum UniversalScreenStrategy {
	PURE_UNIVERSAL,
	HYBRID_MACHINE,
	SEMANTIC_HYBRID,
	VANILLA_OWNED
}
