/*
 * Holds a scroll position, velocity and target. The setters keep position and target within 0..1,
 * while velocity is stored without bounds.
 */
package ru.telletia.altcore.gui.framework.viewport;

/**
 * Состояние скролла.
 */
public final class UniversalScrollState
{
	private float position;
	private float velocity;
	private float target;

	public float position()
	{
		return this.position;
	}

	public void position(float position)
	{
		// Because the setter clamps, a physics step that would overshoot past 1 lands exactly on
		// 1, and the velocity keeps its value.
		this.position=clamp(position);
	}

	public float velocity()
	{
		return this.velocity;
	}

	public void velocity(float velocity)
	{
		this.velocity=velocity;
	}

	public float target()
	{
		return this.target;
	}

	public void target(float target)
	{
		this.target=clamp(target);
	}

	private float clamp(float v)
	{
		return Math.max(0.0F,Math.min(1.0F,v));
	}
}
