/*
 * Keeps the client's copy of phase and womanKilled in static fields with plain setters and
 * getters. On logout it resets them to 0 and false, hides CryingWomanKillText and clears
 * Phase5ChaosSystem.isMemoryBurnActive. It also calls m_109086_ when f_91063_ reports a non-null
 * m_109149_.
 */
package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(Dist.CLIENT)
public class ClientPhaseData {
    /**
     * 0 is both the starting value and the value restored on logout.
     */
    private static int phase = 0;
    private static boolean womanKilled = false;

    public static void setPhase(int newPhase) { phase = newPhase; }
    public static int getPhase() { return phase; }

    public static void setWomanKilled(boolean killed) { womanKilled = killed; }
    public static boolean isWomanKilled() { return womanKilled; }

    @SubscribeEvent
    public static void onClientLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        setPhase(0);
        setWomanKilled(false);
        CryingWomanKillText.hide();
        Phase5ChaosSystem.isMemoryBurnActive = false;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91063_.m_109149_() != null) {
            mc.f_91063_.m_109086_();
        }
    }
}
