/*
 * Immutable key and value pair of strings for a single theme setting.
 */
package ru.telletia.altcore.gui.framework.theme;

public record UniversalThemeProperty(String key, String value) {
}
