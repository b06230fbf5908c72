package ru.telletia.altcore.gui.framework.recipe;

/**
 * Зона клика для рецептного поиска: экранные координаты, размер и источник.
 */
public record UniversalRecipeClickRegion(String id, int x, int y, int width, int height, String source) {}
