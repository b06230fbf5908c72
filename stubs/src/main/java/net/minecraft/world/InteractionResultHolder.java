// Stand-in of the host (Minecraft 1.20.1 / Forge) so the mod builds and runs here; not the real class.
package net.minecraft.world;

/** The outcome of an item use plus the stack left in the hand. */
public class InteractionResultHolder<T> {
    /** Stand-in internal: the kinds of outcome. */
    public enum Result { SUCCESS, CONSUME, PASS, FAIL }

    private final Result result;
    private final T object;

    public InteractionResultHolder(Result result, T object) {
        this.result = result;
        this.object = object;
    }

    // getObject
    public T m_19095_() { return object; }

    // success
    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(Result.SUCCESS, object); }

    // consume
    public static <T> InteractionResultHolder<T> m_19096_(T object) { return new InteractionResultHolder<>(Result.CONSUME, object); }

    // pass
    public static <T> InteractionResultHolder<T> m_19098_(T object) { return new InteractionResultHolder<>(Result.PASS, object); }

    // fail
    public static <T> InteractionResultHolder<T> m_19100_(T object) { return new InteractionResultHolder<>(Result.FAIL, object); }

    // sidedSuccess: success on the client, consume on the server
    public static <T> InteractionResultHolder<T> m_19092_(T object, boolean isClientSide) {
        return isClientSide ? m_19090_(object) : m_19096_(object);
    }
}
