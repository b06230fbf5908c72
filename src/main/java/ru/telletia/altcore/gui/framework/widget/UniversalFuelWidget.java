/*
 * Pairs a semantic region with a supplier of a fuel level and reports that level bounded to 0..1.
 */
package ru.telletia.altcore.gui.framework.widget;

import java.util.function.DoubleSupplier;

import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;

/**
 * Визуализация топлива/запаса как семантический виджет.
 */
public final class UniversalFuelWidget implements UniversalSemanticWidget
{
	private final UniversalSemanticRegion region;
	private final DoubleSupplier fuelSupplier;

	public UniversalFuelWidget(UniversalSemanticRegion region,DoubleSupplier fuelSupplier)
	{
		this.region=region;
		this.fuelSupplier=fuelSupplier;
	}

	@Override
	public UniversalSemanticRegion region()
	{
		return this.region;
	}

	public double fuelLevel()
	{
		if(this.fuelSupplier==null) return 0.0D;
		// A missing supplier reads as 0. Out-of-range readings are pinned, so 1.4 gives 1.0 and
		// -0.2 gives 0.0.
		return Math.max(0.0D,Math.min(1.0D,this.fuelSupplier.getAsDouble()));
	}
}
