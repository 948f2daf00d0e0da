// Stand-in of the host's API for building and running the mod here.
package net.minecraft.network.protocol;

public interface Packet<T> {
    // what the client does with the packet; the connection calls it after printing the packet's name
    default void m_5797_(T handler) {
    }
}
