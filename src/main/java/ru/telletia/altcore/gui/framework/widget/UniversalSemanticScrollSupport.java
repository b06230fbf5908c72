/*
 * Derives scroll metrics for the stonecutter, loom and merchant screens and computes scrollbar
 * geometry from them. resolve reads each screen's scroll offset through mixin accessors and
 * returns progress with visible and total row counts, or null for any other screen. The merchant
 * branch also writes a corrected offset back. The static helpers turn metrics into a track x, a
 * thumb height and a progress for a given mouse y, and progressFromMouse builds on thumbHeight.
 */
package ru.telletia.altcore.gui.framework.widget;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.client.gui.screens.inventory.LoomScreen;
import net.minecraft.client.gui.screens.inventory.MerchantScreen;
import net.minecraft.client.gui.screens.inventory.StonecutterScreen;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import ru.telletia.altcore.gui.framework.UniversalGuiContext;
import ru.telletia.altcore.gui.framework.UniversalMerchantLayoutSupport;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegion;
import ru.telletia.altcore.gui.framework.semantic.UniversalSemanticRegionType;
import ru.telletia.altcore.mixin.LoomScreenAccessor;
import ru.telletia.altcore.mixin.MerchantScreenAccessor;
import ru.telletia.altcore.mixin.StonecutterScreenAccessor;

@OnlyIn(Dist.CLIENT)
final class UniversalSemanticScrollSupport
{
	private UniversalSemanticScrollSupport()
	{
	}

	/**
	 * The context matters only in the merchant branch. Any screen type not matched below yields
	 * null, so callers must handle that case.
	 */
	static ScrollMetrics resolve(AbstractContainerScreen<?> screen,UniversalGuiContext context)
	{
		if(screen instanceof StonecutterScreen stonecutterScreen)
		{
			// Stonecutter reports 3 visible rows and the loom 4. The total row count is floored at
			// 1, so an empty list still counts as one row.
			int totalRows=Math.max(1,Mth.m_184652_(stonecutterScreen.m_6262_().m_40340_(),4));
			float progress=((StonecutterScreenAccessor)stonecutterScreen).altcore$getScrollOffs();
			return new ScrollMetrics(progress,3,totalRows);
		}

		if(screen instanceof LoomScreen loomScreen)
		{
			int totalRows=Math.max(1,Mth.m_184652_(loomScreen.m_6262_().m_219995_().size(),4));
			float progress=((LoomScreenAccessor)loomScreen).altcore$getScrollOffs();
			return new ScrollMetrics(progress,4,totalRows);
		}

		if(screen instanceof MerchantScreen merchantScreen)
		{
			// Merchant total rows are one per entry in the list from m_40075_, floored at 1.
			int totalRows=Math.max(1,merchantScreen.m_6262_().m_40075_().size());
			int visibleRows=resolveMerchantVisibleRows(context);
			int maxOffset=UniversalMerchantLayoutSupport.maxScrollOffset(totalRows,visibleRows);
			MerchantScreenAccessor accessor=(MerchantScreenAccessor)merchantScreen;
			// The stored offset is passed to Mth.m_14045_ with 0 and maxOffset. It is written back
			// to the screen only when the result differs, so an in-range offset causes no write.
			int offset=Mth.m_14045_(accessor.altcore$getScrollOff(),0,maxOffset);
			if(offset!=accessor.altcore$getScrollOff())
			{
				accessor.altcore$setScrollOff(offset);
			}
			// Example: offset 3 with maxOffset 6 gives progress 0.5. When every row fits,
			// maxOffset is 0 and progress is 0, so there is no division by zero.
			float progress=maxOffset<=0 ? 0.0F : (float)offset/(float)maxOffset;
			return new ScrollMetrics(progress,visibleRows,totalRows);
		}

		return null;
	}

	/**
	 * Falls back to 7 visible rows when there is no context or no region has both id
	 * merchant.offers and type MERCHANT_OFFERS.
	 */
	private static int resolveMerchantVisibleRows(UniversalGuiContext context)
	{
		if(context==null) return 7;

		for(UniversalSemanticRegion region:context.getSemanticRegionRegistry())
		{
			if("merchant.offers".equals(region.id())&&region.type()==UniversalSemanticRegionType.MERCHANT_OFFERS)
			{
				// The first matching region in registry order wins, and its height alone decides
				// the row count.
				return UniversalMerchantLayoutSupport.visibleRowsForHeight(region.height());
			}
		}

		return 7;
	}

	static int trackX(int x,int width)
	{
		// A negative width adds nothing, so the result is never left of x. With integer division,
		// width 9 gives x+4.
		return x+Math.max(0,width/2);
	}

	static int thumbHeight(int trackHeight,ScrollMetrics metrics)
	{
		int safeHeight=Math.max(1,trackHeight);
		int safeRows=Math.max(1,metrics.totalRows());
		int safeVisibleRows=Math.max(1,metrics.visibleRows());
		// Thumb height is proportional to the visible share of rows, with a floor of 8, and then
		// capped at the track height. A track of 100 with 7 visible of 20 rows gives 35, and 1
		// visible of 100 rows gives 8.
		int thumbHeight=Math.max(8,Math.round(safeHeight*((float)safeVisibleRows/(float)safeRows)));
		return Math.min(safeHeight,thumbHeight);
	}

	static float progressFromMouse(double mouseY,int top,int trackHeight,ScrollMetrics metrics)
	{
		int thumbHeight=thumbHeight(trackHeight,metrics);
		// Usable height is how far the thumb can travel. It is floored at 1 so that a thumb
		// filling the whole track does not cause a division by zero.
		float usableHeight=Math.max(1.0F,(float)trackHeight-thumbHeight);
		float centeredMouse=(float)mouseY-top-thumbHeight/2.0F;
		// Example: top 10, track 100 and thumb 35 give usable 65. mouseY 60 centres to
		// 60-10-17.5=32.5, a ratio of 0.5, which is then passed to Mth.m_14036_ with 0 and 1.
		return Mth.m_14036_(centeredMouse/usableHeight,0.0F,1.0F);
	}

	static int maxOffset(ScrollMetrics metrics)
	{
		// Example: 20 total rows with 7 visible give 13. Fewer rows than visible give 0.
		return Math.max(0,metrics.totalRows()-metrics.visibleRows());
	}

	/**
	 * Every branch of resolve floors totalRows at 1. In the merchant branch, progress maps offset
	 * 0..maxOffset onto 0..1.
	 */
	record ScrollMetrics(float progress,int visibleRows,int totalRows)
	{
	}
}
