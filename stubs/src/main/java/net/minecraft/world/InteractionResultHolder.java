// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final InteractionResult result;
    /**
     * Unlike the game's holder, no getter returns this object here.
     */
    private final T object;

    public InteractionResultHolder(InteractionResult result, T object) {
        this.result = result;
        this.object = object;
    }

    public static <T> InteractionResultHolder<T> m_19096_(T o) { return new InteractionResultHolder<>(InteractionResult.CONSUME, o); }
    public static <T> InteractionResultHolder<T> m_19098_(T o) { return new InteractionResultHolder<>(InteractionResult.PASS, o); }

    public InteractionResult m_19089_() { return result; }
}
