// Stand-in of the host's API for building and running the mod here.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;

/** Render state is kept where callers read it back (fog); the rest changes nothing without a GPU. */
public class RenderSystem {
    private static float fogStart, fogEnd = 1f;

    /**
     * These state calls and shader setters are empty in this stub, unlike Minecraft, where they
     * change OpenGL state; only fog start and end are kept.
     */
    public static void enableBlend() {
    }

    public static void disableBlend() {
    }

    public static void defaultBlendFunc() {
    }

    public static void blendFunc(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst) {
    }

    public static void blendFuncSeparate(GlStateManager.SourceFactor src, GlStateManager.DestFactor dst,
            GlStateManager.SourceFactor srcAlpha, GlStateManager.DestFactor dstAlpha) {
    }

    public static void depthMask(boolean write) {
    }

    public static void enableDepthTest() {
    }

    public static void disableDepthTest() {
    }

    public static void enableCull() {
    }

    public static void disableCull() {
    }

    public static void setShader(Supplier<ShaderInstance> shader) {
    }

    public static void setShaderTexture(int unit, ResourceLocation texture) {
    }

    public static void setShaderTexture(int unit, int glId) {
    }

    public static void setShaderColor(float r, float g, float b, float a) {
    }

    public static float getShaderFogStart() {
        return fogStart;
    }

    public static float getShaderFogEnd() {
        return fogEnd;
    }

    public static void setShaderFogStart(float v) {
        fogStart = v;
    }

    public static void setShaderFogEnd(float v) {
        fogEnd = v;
    }
}
