// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.effect;

public class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect("speed");
    public static final MobEffect f_19597_ = new MobEffect("slowness");
    public static final MobEffect f_19600_ = new MobEffect("strength");
    public static final MobEffect f_19603_ = new MobEffect("jump_boost");
    public static final MobEffect f_19604_ = new MobEffect("nausea");
    public static final MobEffect f_19609_ = new MobEffect("invisibility");
    public static final MobEffect f_19610_ = new MobEffect("blindness");
    /**
     * An extra alias of f_19610_; the game's class holds one field per effect.
     */
    public static final MobEffect BLINDNESS = f_19610_;
    public static final MobEffect f_19612_ = new MobEffect("hunger");
    public static final MobEffect f_19615_ = new MobEffect("wither");
    public static final MobEffect f_216964_ = new MobEffect("darkness");
}
