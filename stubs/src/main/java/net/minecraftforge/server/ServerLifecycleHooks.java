// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.server;

import net.minecraft.server.MinecraftServer;

public class ServerLifecycleHooks {
    private static MinecraftServer currentServer;

    public static MinecraftServer getCurrentServer() {
        return currentServer;
    }

    /** The host sets it when the server starts and clears it (null) when it stops. */
    public static void setCurrentServer(MinecraftServer server) {
        currentServer = server;
    }
}
