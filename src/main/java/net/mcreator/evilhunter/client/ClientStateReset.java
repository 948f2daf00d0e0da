package net.mcreator.evilhunter.client;

import net.mcreator.evilhunter.client.hunt.FogClient;
import net.mcreator.evilhunter.client.hunt.GlitchTimerOverlay;
import net.mcreator.evilhunter.client.screens.MeatScreamerOverlay;
import net.mcreator.evilhunter.client.screens.OverlayScreamOverlay;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Vide l'etat STATIQUE client (effets de chase, screamers, sons en boucle,
 * overlays plein ecran) a la deconnexion.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public final class ClientStateReset {

    private ClientStateReset() {}

    /**
     * Runs on every LoggingOut. Any new LoopingSfx key started elsewhere needs its own stop line
     * here, or it survives the disconnect.
     */
    @SubscribeEvent
    public static void onLoggingOut(ClientPlayerNetworkEvent.LoggingOut event) {
        // Brouillard du couloir / du glitch
        FogClient.reset();
        GlitchTimerOverlay.stop();
        // Overlays de chase
        RunChaseEffect.stop();
        RunSequenceHandler.reset();
        ForcedTurnHandler.stop();
        // Screamers
        OverlayScreamOverlay.stopScream();
        MeatScreamerOverlay.stopScream();
        // Overlay d'horreur + sons en boucle
        HuntHorrorOverlay.active = false;
        LoopingSfx.stop("classic_chase");
        LoopingSfx.stop("terminal_ambient");
        LoopingSfx.stop("silence_clock");
        LoopingSfx.stop("catch_fall");
        LoopingSfx.stop("catch_fun");
        LoopingSfx.stop("catch_laugh");
        LoopingSfx.stop("void_fall");
        RottenVomitEffect.stop();
        // Cinematique de capture + effets de rituel
        CatchCinematic.reset();
        // Only these two ritual fields are reset here. screamerCd is cleared by
        // ClientRitualEffects' own logout handler.
        ClientRitualEffects.horrorActive = false;
        ClientRitualEffects.horrorIntensity = 0f;
        // Retire les effets VHS et l'atmosphere du rituel
        VhsPostEffect.clearRuin();
        RitualAtmosphere.clear();
    }
}
