/*
 * Keeps a stack of clip rectangles so that nested viewports clip to the intersection of all
 * enclosing rectangles. pushScissor narrows the new rect by the current top, stores the result and
 * passes it to GuiGraphics. popScissor drops the top and calls GuiGraphics again, so pushes and
 * pops must be paired. clear(GuiGraphics) unwinds through popScissor one level at a time. clear()
 * only empties the local stack and disables scissoring through RenderSystem, without calling
 * GuiGraphics.
 */
package ru.telletia.altcore.gui.framework.viewport;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayDeque;
import java.util.Deque;

import net.minecraft.client.gui.GuiGraphics;

import ru.telletia.altcore.gui.framework.coords.UniversalLayoutTransform;

/**
 * Контроль scissor-клиппинга и nested viewport clipping.
 */
public final class UniversalViewportClipper
{
	private final Deque<UniversalLayoutTransform.Rect> stack=new ArrayDeque<>();

	public void pushScissor(GuiGraphics guiGraphics,UniversalLayoutTransform.Rect rect)
	{
		UniversalLayoutTransform.Rect clipped=rect;
		if(!this.stack.isEmpty())
		{
			// Only the top needs intersecting, because each stored rect is already the
			// intersection of everything beneath it.
			clipped=intersect(this.stack.peek(),rect);
		}
		this.stack.push(clipped);
		guiGraphics.m_280588_(clipped.x1(),clipped.y1(),clipped.x2(),clipped.y2());
	}

	public void popScissor(GuiGraphics guiGraphics)
	{
		// Popping an empty stack does nothing, so an unmatched pop makes no GuiGraphics call.
		if(this.stack.isEmpty()) return;
		this.stack.pop();
		if(this.stack.isEmpty())
		{
			guiGraphics.m_280618_();
			return;
		}
		// Pops GuiGraphics' own scissor stack, which mirrors this one and reapplies the new top.
		guiGraphics.m_280618_();
	}

	public void clear(GuiGraphics guiGraphics)
	{
		while(!this.stack.isEmpty())
		{
			popScissor(guiGraphics);
		}
	}

	public void clear()
	{
		this.stack.clear();
		RenderSystem.disableScissor();
	}

	public int stackDepth()
	{
		return this.stack.size();
	}

	private UniversalLayoutTransform.Rect intersect(UniversalLayoutTransform.Rect a,UniversalLayoutTransform.Rect b)
	{
		int x1=Math.max(a.x1(),b.x1());
		int y1=Math.max(a.y1(),b.y1());
		int x2=Math.min(a.x2(),b.x2());
		int y2=Math.min(a.y2(),b.y2());
		// Disjoint rects produce a zero-size rect instead of inverted corners. Example:
		// a=(0,0,10,10) and b=(20,5,30,15) give (20,5,20,10).
		return new UniversalLayoutTransform.Rect(x1,y1,Math.max(x1,x2),Math.max(y1,y2));
	}
}
