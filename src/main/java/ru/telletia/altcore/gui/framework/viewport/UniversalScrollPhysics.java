/*
 * Pulls a scroll state's position toward its target on each step by feeding a spring force into
 * velocity and then damping that velocity.
 */
package ru.telletia.altcore.gui.framework.viewport;

/**
 * Простая lerp + inertia модель инерции.
 */
public final class UniversalScrollPhysics
{
	public void step(UniversalScrollState state, float dt)
	{
		float delta=state.target()-state.position();
		float accel=delta*12.0F;
		state.velocity(state.velocity()+accel*dt);
		// The 0.82 damping applies once per call, whatever dt is. Example: target 1, position 0,
		// velocity 0 and dt 0.05 give accel 12 and velocity 0.6, damped to 0.492, so position
		// becomes 0.0246.
		state.velocity(state.velocity()*0.82F);
		state.position(state.position()+state.velocity()*dt);
	}
}
