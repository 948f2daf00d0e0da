// Stand-in of the host's API for building and running the mod here.
package net.minecraft.core;

import java.util.function.Supplier;

// a value (registered or direct); get() answers as well as value()
public interface Holder<T> extends Supplier<T> {
    T m_203334_();

    @Override
    default T get() { return m_203334_(); }

    static <T> Holder<T> m_205709_(T value) { return () -> value; }
}
