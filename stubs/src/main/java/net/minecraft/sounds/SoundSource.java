// Stand-in of the host's API for building and running the mod here.
package net.minecraft.sounds;

public enum SoundSource {
    MASTER, MUSIC, RECORDS, BLOCKS, HOSTILE, PLAYERS, AMBIENT
}
