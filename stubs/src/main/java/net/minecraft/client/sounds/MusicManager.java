// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.sounds;

/** Background music; none plays here, so stopping leaves nothing running. */
public class MusicManager {
    public void m_120186_() {
    }
}
