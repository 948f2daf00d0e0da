// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.eventbus.api;


public interface IEventBus {
    /** An object: its @SubscribeEvent instance methods; a Class: its static ones. */
    void register(Object target);

    /** Returns whether the event ended canceled. */
    boolean post(Event event);
}
