// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class ClientPlayerNetworkEvent extends Event {
    /** Posted when the client's player has joined a world. */
    public static class LoggingIn extends ClientPlayerNetworkEvent {
    }

    /** Posted when the client leaves the world. */
    public static class LoggingOut extends ClientPlayerNetworkEvent {
    }
}
