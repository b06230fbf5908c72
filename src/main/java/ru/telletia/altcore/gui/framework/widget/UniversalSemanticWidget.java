package ru.telletia.altcore.gui.framework.widget;

import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;

/**
 * Базовый контракт любого semantic widget.
 */
public interface UniversalSemanticWidget
{
	UniversalSemanticRegion region();
}
