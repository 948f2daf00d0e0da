/*
 * Keeps the one client-side hunt phase state, driven by server syncs. onSync rebuilds the state
 * only when the phase changes: it tears down the old one, makes a fresh HuntContext, binds it,
 * starts the state and switches the looping theme. On every sync it then copies the payloads and
 * timers into that shared context. Each client tick runs the state and feeds its values to the
 * hide or fog visuals. A level loss, an inactive sync or a logout clears everything.
 */
package net.mcreator.evilhunter.client.hunt;

import net.mcreator.evilhunter.client.LoopingSfx;
import net.mcreator.evilhunter.hunt.FogState;
import net.mcreator.evilhunter.hunt.GiantState;
import net.mcreator.evilhunter.hunt.HideState;
import net.mcreator.evilhunter.hunt.HuntContext;
import net.mcreator.evilhunter.hunt.HuntPhase;
import net.mcreator.evilhunter.hunt.HuntState;
import net.mcreator.evilhunter.hunt.SilenceTimerState;
import net.mcreator.evilhunter.init.EvilhunterModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public final class ClientHuntManager {
    private static final ClientHuntManager INSTANCE = new ClientHuntManager();

    public static ClientHuntManager get() {
        return INSTANCE;
    }

    private HuntState active;
    private HuntContext ctx;
    /** LoopingSfx key of the looping phase theme. */
    private static final String THEME = "hunt_theme";

    private ClientHuntManager() {
    }

    /** Applies a server sync; the phase state is rebuilt only when the phase changes. */
    public void onSync(boolean active, HuntPhase phase, float payload, float payload2, int prep, int hunt) {
        Minecraft mc = Minecraft.getInstance();
        // An inactive sync or a missing level tears everything down instead of updating.
        if (!active || mc.level == null) {
            clear();
            return;
        }
        // clear() runs before the new context is built, so the old state's onStop and effect
        // resets finish first; ctx must exist before bind().
        if (this.active == null || this.active.phase != phase) {
            clear();
            ctx = HuntContext.client(mc.level);
            this.active = create(phase);
            this.active.bind(ctx);
            this.active.onStart();
            theme(phase);
        }
        // These fields are overwritten on every sync, including syncs that keep the same phase.
        ctx.payload = payload;
        ctx.payload2 = payload2;
        ctx.prepTicksLeft = prep;
        ctx.huntTicksLeft = hunt;
    }

    private static HuntState create(HuntPhase phase) {
        return switch (phase) {
            case SILENCE -> new SilenceTimerState();
            case FOG -> new FogState();
            case GIANT -> new GiantState();
            // Every phase not listed, HIDE included, gets a HideState.
            default -> new HideState();
        };
    }

    /**
     * Stops the classic chase loop and starts the phase's looping theme, or stops
     * the theme if the phase has none.
     */
    private static void theme(HuntPhase phase) {
        LoopingSfx.stop("classic_chase");
        SoundEvent theme = switch (phase) {
            case HIDE -> EvilhunterModSounds.HIDE_AND_SEEK.get();
            case FOG -> EvilhunterModSounds.THE_FOG.get();
            case GIANT -> EvilhunterModSounds.GIANT.get();
            // SILENCE and any other unlisted phase have no theme, so the running theme loop is
            // stopped.
            default -> null;
        };
        if (theme == null) {
            LoopingSfx.stop(THEME);
        } else {
            LoopingSfx.start(THEME, theme, 1.0f, 1.0f);
        }
    }

    private void clear() {
        // The phase-specific teardown runs before the state's own onStop.
        if (active != null) {
            tearDown(active.phase);
            active.onStop();
            active = null;
        }
        LoopingSfx.stop(THEME);
        LoopingSfx.stop("classic_chase");
        ctx = null;
        // These overlay resets run even when no state was active.
        FoundYouOverlay.clear();
        HideOverlay.reset();
        HuntFx.resetAll();
    }

    /** Resets the client effects of the phase being stopped. */
    private void tearDown(HuntPhase phase) {
        switch (phase) {
            case SILENCE -> SilenceClient.reset();
            case FOG -> FogClient.reset();
            case GIANT -> GiantClient.reset();
            case HIDE -> HideOverlay.reset();
            default -> {
            }
        }
    }

    @SubscribeEvent
    public void clientTick(TickEvent.ClientTickEvent e) {
        if (e.phase != TickEvent.Phase.END || active == null) {
            return;
        }
        // Losing the level while a state is active counts as the hunt ending.
        if (Minecraft.getInstance().level == null) {
            clear();
            return;
        }
        active.onClientTick();
        // Only the matching state types push values to their visuals, once per tick.
        if (active instanceof HideState hs) HideOverlay.update(hs.vignetteTarget());
        if (active instanceof FogState fs) FogClient.setTarget(fs.syncedDensity());
    }

    @SubscribeEvent
    public void renderOverlay(RenderGuiEvent.Post e) {
        if (active == null) return;
        if (active.phase == HuntPhase.HIDE) HideOverlay.render(e.getGuiGraphics(), e.getPartialTick());
    }

    @SubscribeEvent
    public void logout(ClientPlayerNetworkEvent.LoggingOut e) {
        clear();
        // Logout also calls hardReset, beyond what clear() resets.
        HuntFx.hardReset();
    }

    /**
     * The handlers are instance methods, so the instance itself must be registered for any of them
     * to fire.
     */
    public static void register() {
        MinecraftForge.EVENT_BUS.register(INSTANCE);
    }
}
