// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.eventbus;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.GenericEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;

// Stand-in internal: the one IEventBus implementation (Forge bus and each mod bus).
public class EventBus implements IEventBus {
    private final String name;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Set<Object> registered = ConcurrentHashMap.newKeySet();

    public EventBus(String name) {
        this.name = name;
    }

    @Override
    public void register(Object target) {
        if (!registered.add(target)) {
            return;
        }
        boolean isClass = target instanceof Class<?>;
        Class<?> clazz = isClass ? (Class<?>) target : target.getClass();
        List<String> seen = new ArrayList<>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != isClass) {
                    continue;
                }
                String signature = m.getName() + Arrays.toString(m.getParameterTypes());
                if (seen.contains(signature)) {
                    continue; // overridden in a subclass, already hooked
                }
                seen.add(signature);
                Class<?>[] params = m.getParameterTypes();
                if (params.length != 1 || !Event.class.isAssignableFrom(params[0])) {
                    throw new IllegalArgumentException("Method " + m + " has @SubscribeEvent annotation, but requires "
                            + params.length + " arguments; event handler methods must take a single Event subtype");
                }
                m.setAccessible(true);
                listeners.add(new MethodListener(isClass ? null : target, m, genericFilter(m.getGenericParameterTypes()[0])));
            }
        }
    }

    // The type argument of a parameter such as AttachCapabilitiesEvent<Entity>; null accepts any.
    private static Type genericFilter(Type param) {
        if (param instanceof ParameterizedType p && p.getActualTypeArguments().length == 1) {
            Type arg = p.getActualTypeArguments()[0];
            if (arg instanceof ParameterizedType pa) {
                return pa.getRawType();
            }
            return arg instanceof Class<?> ? arg : null;
        }
        return null;
    }

    @Override
    public <T extends Event> void addListener(Consumer<T> consumer) {
        // Forge reads the consumer's event type from the lambda when it is added, so the consumer
        // only ever gets events of that type; here the type is found by trial at post time
        // instead.
        listeners.add(new UntypedListener(consumer));
    }

    @Override
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> consumer) {
        listeners.add(event -> {
            if (eventType.isInstance(event)) {
                consumer.accept(eventType.cast(event));
            }
        });
    }

    @Override
    public boolean post(Event event) {
        // Listeners run in the order they were added, with no priorities, and the loop stops at
        // the first cancel; Forge sorts listeners by EventPriority and still calls those
        // registered with receiveCanceled after a cancel.
        for (Listener listener : listeners) {
            if (event.isCanceled()) {
                break; // no listener here takes canceled events
            }
            listener.handle(event);
        }
        return event.isCanceled();
    }

    @Override
    public String toString() {
        return "EventBus[" + name + "]";
    }

    private interface Listener {
        void handle(Event event);
    }

    private record MethodListener(Object target, Method method, Type genericType) implements Listener {
        @Override
        public void handle(Event event) {
            if (!method.getParameterTypes()[0].isInstance(event)) {
                return;
            }
            if (genericType != null && (!(event instanceof GenericEvent<?> g) || g.getGenericType() != genericType)) {
                return;
            }
            try {
                method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException r) throw r;
                if (cause instanceof Error err) throw err;
                throw new RuntimeException(cause);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    // A consumer whose event type is unknown: it is tried on each event class once; a
    // ClassCastException thrown at the consumer's own cast (not inside its body) means
    // "not this type", and that event class is skipped from then on.
    private static final class UntypedListener implements Listener {
        private final Consumer<Event> consumer;
        private final Map<Class<?>, Boolean> accepts = new ConcurrentHashMap<>();

        @SuppressWarnings("unchecked")
        UntypedListener(Consumer<? extends Event> consumer) {
            this.consumer = (Consumer<Event>) consumer;
        }

        @Override
        public void handle(Event event) {
            Boolean known = accepts.get(event.getClass());
            if (Boolean.FALSE.equals(known)) {
                return;
            }
            try {
                consumer.accept(event);
            } catch (ClassCastException e) {
                if (known == null && thrownAtEntry(e)) {
                    accepts.put(event.getClass(), false);
                    return;
                }
                throw e;
            }
            accepts.putIfAbsent(event.getClass(), true);
        }

        // True when the first frame outside the lambda's own (hidden) class is this method (or the
        // JVM dropped the stack trace of an often-thrown exception).
        private static boolean thrownAtEntry(ClassCastException e) {
            if (e.getStackTrace().length == 0) {
                return true;
            }
            for (StackTraceElement el : e.getStackTrace()) {
                if (el.getClassName().contains("$$Lambda")) {
                    continue;
                }
                return el.getClassName().equals(UntypedListener.class.getName()) && el.getMethodName().equals("handle");
            }
            return false;
        }
    }
}
