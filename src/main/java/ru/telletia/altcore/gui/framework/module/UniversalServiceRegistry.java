/*
 * Holds at most one service object per layer in an EnumMap.
 */
package ru.telletia.altcore.gui.framework.module;

import java.util.EnumMap;
import java.util.Map;
import java.util.Optional;

public final class UniversalServiceRegistry {
	private final Map<UniversalServiceLayer, Object> services = new EnumMap<>(UniversalServiceLayer.class);

	/**
	 * Registering again for the same layer replaces the earlier service.
	 */
	public <T> void register(UniversalServiceLayer layer, T service) {
		services.put(layer, service);
	}

	/**
	 * Returns empty both when nothing is registered and when the stored object is not an instance
	 * of type.
	 */
	public <T> Optional<T> find(UniversalServiceLayer layer, Class<T> type) {
		Object value = services.get(layer);
		if (value == null || !type.isInstance(value)) {
			return Optional.empty();
		}
		return Optional.of(type.cast(value));
	}
}
