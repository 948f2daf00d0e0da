// Stand-in of the host's API for building and running the mod here.
package net.minecraft.server.packs.resources;

/** One found resource. */
public class Resource {
    private final java.net.URL url;

    public Resource(java.net.URL url) {
        this.url = url;
    }
}
