package ru.telletia.altcore.gui.framework.render;

/**
 * Задача, привязанная к конкретному render layer.
 */
public record UniversalLayerPass(UniversalRenderLayer layer, Runnable task) {}
