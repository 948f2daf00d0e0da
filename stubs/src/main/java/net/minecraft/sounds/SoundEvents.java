// Stand-in of the host's API for building and running the mod here.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

// the vanilla sounds the mod plays; sound output is silent here, so each is named after its field
public class SoundEvents {
    public static final SoundEvent f_11669_ = of("f_11669_");
    public static final Holder<SoundEvent> f_11689_ = Holder.m_205709_(of("f_11689_"));
    public static final SoundEvent f_11713_ = of("f_11713_");
    public static final SoundEvent f_11725_ = of("f_11725_");
    public static final SoundEvent f_11736_ = of("f_11736_");
    public static final SoundEvent f_11738_ = of("f_11738_");
    public static final SoundEvent f_11747_ = of("f_11747_");
    public static final SoundEvent f_11749_ = of("f_11749_");
    public static final SoundEvent f_11850_ = of("f_11850_");
    public static final SoundEvent f_11851_ = of("f_11851_");
    public static final SoundEvent f_11852_ = of("f_11852_");
    public static final SoundEvent f_11860_ = of("f_11860_");
    public static final SoundEvent f_11862_ = of("f_11862_");
    public static final SoundEvent f_11873_ = of("f_11873_");
    public static final SoundEvent f_11880_ = of("f_11880_");
    public static final SoundEvent f_11886_ = of("f_11886_");
    public static final SoundEvent f_11983_ = of("f_11983_");
    public static final SoundEvent f_11990_ = of("f_11990_");
    public static final SoundEvent f_11992_ = of("f_11992_");
    public static final SoundEvent f_12018_ = of("f_12018_");
    public static final SoundEvent f_12019_ = of("f_12019_");
    public static final SoundEvent f_12088_ = of("f_12088_");
    public static final SoundEvent f_12089_ = of("f_12089_");
    public static final SoundEvent f_12090_ = of("f_12090_");
    public static final Holder<SoundEvent> f_12170_ = Holder.m_205709_(of("f_12170_"));
    public static final SoundEvent f_12198_ = of("f_12198_");
    public static final Holder<SoundEvent> f_12209_ = Holder.m_205709_(of("f_12209_"));
    public static final Holder<SoundEvent> f_12215_ = Holder.m_205709_(of("f_12215_"));
    public static final SoundEvent f_12233_ = of("f_12233_");
    public static final SoundEvent f_12235_ = of("f_12235_");
    public static final SoundEvent f_12311_ = of("f_12311_");
    public static final SoundEvent f_12317_ = of("f_12317_");
    public static final SoundEvent f_12321_ = of("f_12321_");
    public static final SoundEvent f_12346_ = of("f_12346_");
    public static final SoundEvent f_12392_ = of("f_12392_");
    public static final SoundEvent f_12393_ = of("f_12393_");
    public static final SoundEvent f_12404_ = of("f_12404_");
    public static final SoundEvent f_12438_ = of("f_12438_");
    public static final SoundEvent f_12444_ = of("f_12444_");
    public static final SoundEvent f_12450_ = of("f_12450_");
    public static final Holder<SoundEvent> f_12490_ = Holder.m_205709_(of("f_12490_"));
    public static final SoundEvent f_12496_ = of("f_12496_");
    public static final SoundEvent f_12591_ = of("f_12591_");
    public static final SoundEvent f_12601_ = of("f_12601_");
    public static final SoundEvent f_12616_ = of("f_12616_");
    public static final SoundEvent f_12626_ = of("f_12626_");
    public static final SoundEvent f_12627_ = of("f_12627_");
    public static final SoundEvent f_12629_ = of("f_12629_");
    public static final SoundEvent f_12630_ = of("f_12630_");
    public static final SoundEvent f_144245_ = of("f_144245_");
    public static final SoundEvent f_215753_ = of("f_215753_");
    public static final SoundEvent f_215763_ = of("f_215763_");
    public static final SoundEvent f_215771_ = of("f_215771_");
    public static final SoundEvent f_215773_ = of("f_215773_");
    public static final SoundEvent f_215775_ = of("f_215775_");
    public static final SoundEvent f_215778_ = of("f_215778_");
    public static final SoundEvent f_215781_ = of("f_215781_");

    /**
     * Sound events are only made here, not entered into the sound event registry as the game's
     * SoundEvents does, and the holder fields wrap the event directly rather than being registry
     * references.
     */
    private static SoundEvent of(String name) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", name)); }
}
