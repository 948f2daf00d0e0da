/*
 * Plays a 16-frame full-screen texture flicker, one frame per unpaused client tick, either on
 * request or when a shadow without the bossfight tag touches the player. The GUI render handler
 * does two jobs: once per game tick it runs the proximity check, then, while a run is active,
 * plays the short glitch sound once and stretches the current frame over the screen. The client
 * tick handler advances the frame and ends the run after the last one. All state is static; the
 * bossfight flag blocks new runs, and setting it stops a running one.
 */
package net.mcreator.evilhunter.client.screens;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;

import net.mcreator.evilhunter.client.ending.EndingClient;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.HunterEntity;
import net.mcreator.evilhunter.util.ModSfx;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Renders a one-shot full-screen glitch flicker, started externally or when a non-bossfight shadow
 * comes within touching distance. Suppressed while a bossfight is active.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class GlitchOverlay {
    /**
     * With one tick per frame, frames 0 to 15 are shown, so a run lasts 16 unpaused ticks.
     */
    private static final int MAX_FRAME = 16;
    private static final int TICKS_PER_FRAME = 1;
    /**
     * Blocks added on every side of the player's bounding box for the contact test.
     */
    private static final float SHADOW_TOUCH_DIST = 1.5f;

    private static boolean glitchActive = false;
    private static boolean bossfightActive = false;   // set externally
    private static int currentFrame = 0;
    private static int tickCounter = 0;
    private static boolean soundPlayed = false;
    /**
     * Game time of the last proximity check; starting at -1 makes the first rendered GUI frame run
     * a check.
     */
    private static long lastCheckTick = -1;

    // ── Public API ────────────────────────────────────────────────────────────

    /** One-shot glitch — plays once then stops. */
    public static void triggerGlitch() {
        // Calls made while EndingClient.active() is true are dropped, not deferred.
        if (EndingClient.active()) return;
        // Don't retrigger if already playing or during a bossfight
        if (!glitchActive && !bossfightActive) {
            glitchActive = true;
            currentFrame = 0;
            tickCounter = 0;
            // Cleared so the renderer plays the sting again on its next draw of this run.
            soundPlayed = false;
        }
    }

    /** External stop. */
    public static void stopGlitch() {
        glitchActive = false;
        currentFrame = 0;
        tickCounter = 0;
    }

    /** Activates/deactivates bossfight mode, which suppresses the glitch. */
    public static void setBossfightActive(boolean active) {
        // Clearing the flag with false only allows later triggers; it does not restart a stopped
        // glitch.
        bossfightActive = active;
        if (active) {
            // Stop any running glitch when bossfight starts — they're mutually exclusive
            stopGlitch();
        }
    }

    public static boolean isBossfightActive() { return bossfightActive; }

    // ── Tick ──────────────────────────────────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (!glitchActive) return;
        // While paused the counters stay put, so the current frame holds.
        if (!Minecraft.getInstance().isPaused()) {
            if (++tickCounter >= TICKS_PER_FRAME) {
                tickCounter = 0;
                currentFrame++;
                // Example: after the 16th unpaused tick currentFrame reaches 16, which ends the
                // run and resets it to 0.
                if (currentFrame >= MAX_FRAME) {
                    glitchActive = false;
                    currentFrame = 0;
                }
            }
        }
    }

    // ── Render ────────────────────────────────────────────────────────────────

    @SubscribeEvent(priority = EventPriority.NORMAL)
    public static void eventHandler(RenderGuiEvent.Pre event) {
        Minecraft mc = Minecraft.getInstance();
        Player entity = mc.player;
        if (entity == null) return;

        int w = event.getWindow().getGuiScaledWidth();
        int h = event.getWindow().getGuiScaledHeight();
        Level world = entity.level();

        // ── Proximity check (once per tick) ──────────────────────────────────
        long currentTick = world.getGameTime();
        // The GUI event fires every rendered frame, so comparing game time limits the entity scans
        // to once per game tick; this runs before the active check because it is what starts
        // proximity runs.
        if (currentTick != lastCheckTick) {
            lastCheckTick = currentTick;
            checkShadowContact(entity, world);
        }

        if (!glitchActive) return;

        // ── Play sound once ───────────────────────────────────────────────────
        if (!soundPlayed) {
            // Set before the attempt so a null or failing sound is not retried every frame.
            soundPlayed = true;
            try {
                SoundEvent sndEvent = ModSfx.glitchShort();
                if (sndEvent != null) {
                    mc.getSoundManager().play(SimpleSoundInstance.forUI(sndEvent, 1.0F, 1.0F));
                }
            } catch (Exception ignored) {}
        }

        // Texture names count from 1: frame 0 draws 1_1.png and frame 15 draws 1_16.png.
        int frameIndex = currentFrame + 1;
        ResourceLocation frameLoc = new ResourceLocation("evilhunter", "textures/screens/1_" + frameIndex + ".png");

        // ── Render full screen frame ──────────────────────────────────────
        RenderSystem.disableDepthTest();
        RenderSystem.depthMask(false);
        RenderSystem.enableBlend();
        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        // Colour blends by source alpha while the destination alpha is replaced by the source
        // alpha.
        RenderSystem.blendFuncSeparate(
                GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA,
                GlStateManager.SourceFactor.ONE,
                GlStateManager.DestFactor.ZERO
        );
        RenderSystem.setShaderColor(1, 1, 1, 1);

        // Passing w by h as both the region and the texture size maps the whole image onto the
        // screen at any resolution.
        event.getGuiGraphics().blit(frameLoc, 0, 0, 0, 0, w, h, w, h);

        // Restores the depth and blend state for rendering that runs after this handler.
        RenderSystem.depthMask(true);
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
        RenderSystem.setShaderColor(1, 1, 1, 1);
    }

    // ── Proximity trigger ─────────────────────────────────────────────────────

    private static void checkShadowContact(Player player, Level world) {
        // Don't retrigger if already glitching from any source
        if (glitchActive) return;
        if (bossfightActive) return;
        // Skip while bossfight-tagged shadows or hunters are nearby
        boolean isBossfightNearby = !world.getEntitiesOfClass(EvilHunterShadowEntity.class,
                player.getBoundingBox().inflate(64.0),
                e -> e.getPersistentData().getBoolean("bossfight_shadow")).isEmpty()
                || !world.getEntitiesOfClass(HunterEntity.class,
                player.getBoundingBox().inflate(64.0),
                e -> e.getPersistentData().getBoolean("bossfight_hunter")).isEmpty();
        // Any tagged shadow or hunter within 64 blocks suppresses proximity triggering, even if an
        // untagged shadow is touching.
        if (isBossfightNearby) return;
        AABB aabb = player.getBoundingBox().inflate(SHADOW_TOUCH_DIST);
        List<EvilHunterShadowEntity> shadows = world.getEntitiesOfClass(
                EvilHunterShadowEntity.class,
                aabb,
                // Only treat non-bossfight shadows as a proximity trigger
                e -> !e.getPersistentData().getBoolean("bossfight_shadow")
        );
        if (!shadows.isEmpty()) {
            // Still passes through triggerGlitch's ending and bossfight checks.
            triggerGlitch();
        }
    }
}
