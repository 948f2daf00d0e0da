// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    /** One JVM holds both ends, so both sides share the version and it always matches. */
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> networkProtocolVersion, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        String v = networkProtocolVersion.get();
        if (!clientAcceptedVersions.test(v) || !serverAcceptedVersions.test(v))
            throw new IllegalStateException("Channel " + name + " rejects its own version " + v);
        return new SimpleChannel(name);
    }
}
