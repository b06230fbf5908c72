/*
 * A single unit of frame work, run by the frame graph with the current frame context.
 */
package ru.telletia.altcore.gui.framework.frame;

@FunctionalInterface
public interface UniversalFramePass {
    public void run(UniversalFrameContext context);
}
