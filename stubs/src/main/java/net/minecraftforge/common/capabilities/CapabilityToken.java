// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraftforge.common.capabilities;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

// Subclassed anonymously (new CapabilityToken<Foo>() { }) so that Foo can be read back.
public abstract class CapabilityToken<T> {
    // The class name of T, from the anonymous subclass's generic superclass.
    protected final String getType() {
        Type superType = getClass().getGenericSuperclass();
        if (!(superType instanceof ParameterizedType p)) {
            throw new IllegalStateException("CapabilityToken must be subclassed with a type argument: " + getClass());
        }
        Type arg = p.getActualTypeArguments()[0];
        if (arg instanceof ParameterizedType pa) {
            arg = pa.getRawType();
        }
        if (!(arg instanceof Class<?> c)) {
            throw new IllegalStateException("CapabilityToken type argument is not a class: " + arg);
        }
        return c.getName();
    }
}
