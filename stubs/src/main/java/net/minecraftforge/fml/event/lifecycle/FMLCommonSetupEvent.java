// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.fml.event.lifecycle;

import net.minecraftforge.eventbus.api.Event;

/** Posted on the mod bus during loading; one thread here, so queued work runs at once. */
public class FMLCommonSetupEvent extends Event {
    public java.util.concurrent.CompletableFuture<Void> enqueueWork(Runnable work) {
        work.run();
        return java.util.concurrent.CompletableFuture.completedFuture(null);
    }
}
