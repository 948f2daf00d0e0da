// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** What a message handler gets; one thread here, so queued work runs at once. */
    public static class Context {
        private final ServerPlayer sender;
        private boolean handled;

        public Context(ServerPlayer sender) {
            this.sender = sender;
        }

        /** Like the game's main-thread queue, a failing task ends in the returned future and is logged, not thrown. */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            try {
                work.run();
                return CompletableFuture.completedFuture(null);
            } catch (RuntimeException e) {
                System.err.println("Packet work failed: " + e);
                e.printStackTrace();
                return CompletableFuture.failedFuture(e);
            }
        }

        /** The player who sent a client-to-server message; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        public void setPacketHandled(boolean value) {
            handled = value;
        }
    }
}
