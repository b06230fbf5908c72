/*
 * Builds RECIPE_TRIGGER regions from caller geometry with the fixed values 5 and 100. Default
 * provider and owner strings are substituted when those arguments are null.
 */
package ru.telletia.altcore.gui.framework.widget;

import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;

/**
 * Регион, который явно сигнализирует о возможности раскрыть каталог рецептов.
 */
public final class UniversalRecipeTriggerRegion
{
	/**
	 * The private constructor leaves the static factory as the only entry point.
	 */
	private UniversalRecipeTriggerRegion()
	{
	}

	public static UniversalSemanticRegion create(String id,int x,int y,int width,int height,String providerId,String owner)
	{
		return new UniversalSemanticRegion(
			id,
			UniversalSemanticRegionType.RECIPE_TRIGGER,
			x,
			y,
			width,
			height,
			5,
			100,
			providerId==null ? "vanilla.recipe.trigger" : providerId,
			owner==null ? "vanilla" : owner
		);
	}
}
