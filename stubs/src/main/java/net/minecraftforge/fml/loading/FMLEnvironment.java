// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    /** The example host is an integrated client and server. */
    public static Dist dist = Dist.CLIENT;
}
