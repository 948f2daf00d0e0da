// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;

/** The break and step sounds of a kind of block. */
public class SoundType {
    public static final SoundType f_56742_ = new SoundType("stone");
    public static final SoundType f_56743_ = new SoundType("metal");
    public static final SoundType f_56744_ = new SoundType("glass");
    public static final SoundType f_56750_ = new SoundType("slime_block");
    public static final SoundType f_56724_ = new SoundType("bone_block");
    public static final SoundType f_154677_ = new SoundType("deepslate");

    private final SoundEvent breakSound, stepSound, placeSound;

    /**
     * The game's sound type takes volume, pitch and five events; this stub derives only break,
     * step and place events from one name.
     */
    public SoundType(String name) {
        breakSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".break"));
        stepSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".step"));
        placeSound = SoundEvent.m_262824_(new ResourceLocation("minecraft", "block." + name + ".place"));
    }

    public SoundEvent m_56775_() { return breakSound; }
    public SoundEvent m_56776_() { return stepSound; }
    public SoundEvent getStepSound() { return m_56776_(); }
    public SoundEvent m_56777_() { return placeSound; }
}
