// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

public class PostPass {
    private final EffectInstance effect = new EffectInstance();

    public EffectInstance m_110074_() {
        return effect;
    }
}
