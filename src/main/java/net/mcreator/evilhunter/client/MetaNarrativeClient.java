/*
 * Once a player exists and ClientPhaseData reports phase 3 or higher, each end-of-tick counts
 * titleTimer down and flips between two states: setting the window title to a randomly picked
 * translated message that carries the player's name, and calling m_91341_. titleHijacked records
 * which state is current, so the swap is undone when the phase drops or the player is gone.
 * showOmegaToast is separate and shows a system toast chosen by index.
 */
package net.mcreator.evilhunter.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Meta-narrative effects that name the player: from phase 3 on the game
 * window title is periodically replaced with a message, and system toasts
 * can be shown on request.
 */
@Mod.EventBusSubscriber(Dist.CLIENT)
public class MetaNarrativeClient {

    private static final Random RNG = new Random();
    private static int titleTimer = 0;
    private static boolean titleHijacked = false;

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        Minecraft mc = Minecraft.m_91087_();
        // With no player there is nothing to name, so only the title is put back.
        if (mc.f_91074_ == null) {
            // If we hijacked the title and then logged out, put it back.
            if (titleHijacked) { titleHijacked = false; mc.m_91341_(); }
            return;
        }
        int phase = ClientPhaseData.getPhase();
        if (phase >= 3) {
            // titleTimer starts at 0, so the first phase-3 tick goes straight to the message
            // branch.
            if (--titleTimer <= 0) {
                if (titleHijacked) {
                    mc.m_91341_();                    // restore
                    titleHijacked = false;
                    // The normal title then stays for 600 to 1799 ticks. For example, nextInt
                    // returning 300 gives 900 ticks.
                    titleTimer = 600 + RNG.nextInt(1200);
                } else {
                    String name = mc.f_91074_.m_36316_().getName();
                    // nextInt(4) gives 0..3, so idx is 1..4, matching the message keys. The
                    // message then stays for 160 to 399 ticks.
                    int idx = 1 + RNG.nextInt(TITLE_MESSAGES);
                    mc.m_91268_().m_85422_(
                            Component.m_237110_("evilhunter.meta.title." + idx, name).getString());
                    titleHijacked = true;
                    titleTimer = 160 + RNG.nextInt(240);
                }
            }
        } else if (titleHijacked) {
            mc.m_91341_();
            titleHijacked = false;
        }
    }

    private static final int TITLE_MESSAGES = 4;

    // ---------------- Toast notifications ----------------

    public static final int TOAST_MESSAGES = 6;

    /** An in-game system toast naming the player. */
    public static void showOmegaToast(int index) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;
        // floorMod wraps any int, negatives included, onto keys 1..6. For example, -1 gives 5 + 1
        // = 6, and 6 gives 0 + 1 = 1.
        int idx = Math.floorMod(index, TOAST_MESSAGES) + 1;
        Component body = Component.m_237110_("evilhunter.meta.toast." + idx,
                mc.f_91074_.m_36316_().getName());
        SystemToast.m_94855_(mc.m_91300_(), SystemToast.SystemToastIds.PERIODIC_NOTIFICATION,
                Component.m_237115_("evilhunter.meta.toast.title"), body);
    }
}
