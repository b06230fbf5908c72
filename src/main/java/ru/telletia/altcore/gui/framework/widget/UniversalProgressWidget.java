/*
 * Pairs a semantic region with a supplier of progress and reports that progress bounded to 0..1.
 */
package ru.telletia.altcore.gui.framework.widget;

import java.util.function.DoubleSupplier;

import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;

/**
 * Прогресс как отдельный UI primitive.
 */
public final class UniversalProgressWidget implements UniversalSemanticWidget
{
	private final UniversalSemanticRegion region;
	private final DoubleSupplier progressSupplier;

	public UniversalProgressWidget(UniversalSemanticRegion region,DoubleSupplier progressSupplier)
	{
		this.region=region;
		this.progressSupplier=progressSupplier;
	}

	@Override
	public UniversalSemanticRegion region()
	{
		return this.region;
	}

	public double progress()
	{
		if(this.progressSupplier==null) return 0.0D;
		// A missing supplier reads as 0. Values outside the range are pinned, so 1.25 gives 1.0
		// and -0.5 gives 0.0.
		return Math.max(0.0D,Math.min(1.0D,this.progressSupplier.getAsDouble()));
	}
}
