// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class GameRenderer {
    private static final ShaderInstance POSITION_COLOR = new ShaderInstance("position_color");
    private static final ShaderInstance POSITION_TEX = new ShaderInstance("position_tex");
    private static final ShaderInstance POSITION_COLOR_TEX = new ShaderInstance("position_color_tex");
    private final Minecraft minecraft;
    private final Camera mainCamera = new Camera();
    private PostChain postEffect;

    public GameRenderer(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public static ShaderInstance m_172811_() {
        return POSITION_COLOR;
    }

    public static ShaderInstance m_172817_() {
        return POSITION_TEX;
    }

    public static ShaderInstance getPositionTexShader() {
        return m_172817_();
    }

    public static ShaderInstance m_172820_() {
        return POSITION_COLOR_TEX;
    }

    public Camera m_109153_() {
        return mainCamera;
    }

    /** loadEffect: the post chain becomes the current effect. */
    public void m_109128_(ResourceLocation location) {
        if (postEffect != null) postEffect.close();
        try {
            // The game also resizes the new chain to the window and marks the effect active; this
            // stub does neither.
            postEffect = new PostChain(minecraft.m_91097_(), minecraft.m_91098_(), minecraft.m_91385_(), location);
        } catch (java.io.IOException e) {
            // A failed load is silent here; the game logs it.
            postEffect = null;
        }
    }

    public PostChain m_109149_() {
        return postEffect;
    }

    public void m_109086_() {
        if (postEffect != null) postEffect.close();
        postEffect = null;
    }
}
