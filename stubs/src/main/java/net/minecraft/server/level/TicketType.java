// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.level;

/** Why chunks are kept loaded. */
public class TicketType<T> {
    public static final TicketType<Integer> f_9448_ = new TicketType<>("post_teleport");

    private final String name;

    public TicketType(String name) { this.name = name; }

    @Override
    public String toString() { return name; }
}
