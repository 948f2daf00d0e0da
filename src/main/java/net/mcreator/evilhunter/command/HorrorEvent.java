/*
 * Maps each named horror event to the action that fires it for one player and to the phase numbers
 * it may be resolved in. A caller looks an event up with byKey, tests allowedIn for the current
 * phase and then calls fire, which runs the stored action and reports whether it did anything.
 * Hallucination events only send a packet to that player, while the others call server-side
 * procedures or EventCommand.
 */
package net.mcreator.evilhunter.command;

import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.IntPredicate;

import net.mcreator.evilhunter.EvilhunterMod;
import net.mcreator.evilhunter.network.AtmosPacket;
import net.mcreator.evilhunter.procedures.EchoRecorder;
import net.mcreator.evilhunter.procedures.HunterFollowerProcedure;
import net.mcreator.evilhunter.procedures.HunterSpawnProcedure;
import net.mcreator.evilhunter.procedures.StalkerParts;
import net.mcreator.evilhunter.procedures.TwixPeekManager;
import net.mcreator.evilhunter.procedures.WatcherEyes;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.PacketDistributor;

/**
 * One entry per named horror event. Each constant wraps the action that
 * fires it and the set of phases it may be resolved in.
 */
public enum HorrorEvent {
        // --- client-side perception (network/AtmosPacket) ---------------
        PARANOIA((p, s) -> send(p, AtmosPacket.Hallucination.PARANOIA)),
        EUCLID((p, s) -> send(p, AtmosPacket.Hallucination.EUCLID)),
        HUD((p, s) -> send(p, AtmosPacket.Hallucination.HUD)),
        PERIPHERAL((p, s) -> send(p, AtmosPacket.Hallucination.PERIPHERAL)),
        SHATTER((p, s) -> send(p, AtmosPacket.Hallucination.SHATTER)),
        AFTERIMAGE((p, s) -> send(p, AtmosPacket.Hallucination.AFTERIMAGE)),
        BLINK((p, s) -> send(p, AtmosPacket.Hallucination.BLINK)),
        CRIMSON((p, s) -> send(p, AtmosPacket.Hallucination.CRIMSON)),
        TEAR((p, s) -> send(p, AtmosPacket.Hallucination.TEAR)),

        // --- server-side events -----------------------------------------
        ECHO((p, s) -> EchoRecorder.play(p)),
        WATCHER((p, s) -> WatcherEyes.begin(p)),
        /**
         * WINDOW and DOORWAY take ANY_PHASE, so they also resolve in phase 2 and in phases above
         * 4, which the default filter rejects.
         */
        WINDOW((p, s) -> StalkerParts.windowPeek(p, s),
                In.ANY_PHASE),
        DOORWAY((p, s) -> StalkerParts.doorwayReach(p, s),
                In.ANY_PHASE),
        DARK((p, s) -> StalkerParts.darkWatcher(p, s)),
        PEEK((p, s) ->
        {
                // PEEK only tries the spawn when m_9236_() on the player yields a ServerLevel and
                // reports false otherwise; its EARLY filter limits it to phases 1 and 2.
                if (p.m_9236_() instanceof ServerLevel server)
                        return TwixPeekManager
                                        .trySpawnPeeker(server, p);
                return false;
        }, In.EARLY),
        FOLLOWER((p, s) ->
        {
                // FOLLOWER ignores any result of startFollowing and always reports true.
                HunterFollowerProcedure.startFollowing(p);
                return true;
        }),
        HUNT((p, s) -> HunterSpawnProcedure.spawnNow(p)),

        // --- generic actions via EventCommand ---------------------------
        WHISPER((p, s) -> EventCommand.triggerEvent(p, 1, s) == 1),
        FLICKER((p, s) -> EventCommand.triggerEvent(p, 2, s) == 1),
        STEPS((p, s) -> EventCommand.triggerEvent(p, 3, s) == 1),
        MIRROR((p, s) -> EventCommand.triggerEvent(p, 6, s) == 1),
        DOOR_GHOST((p, s) -> EventCommand.triggerEvent(p, 13, s) == 1),
        VOICE_CURSE((p, s) -> EventCommand.triggerEvent(p, 20, s) == 1);

        /** Phase filters an event may be resolved in. */
        private static final class In {
                /** the atmosphere phases */
                static final IntPredicate ATMOSPHERE =
                                t -> t == 1 || t == 3 || t == 4;
                /** any phase from 1 up */
                static final IntPredicate ANY_PHASE =
                                t -> t >= 1;
                /** early game only */
                static final IntPredicate EARLY =
                                t -> t == 1 || t == 2;
        }

        private final BiPredicate<ServerPlayer, CommandSourceStack> action;
        private final IntPredicate phases;

        /**
         * Events built without a filter get ATMOSPHERE, so PARANOIA.allowedIn(2) is false while
         * allowedIn(3) is true.
         */
        HorrorEvent(BiPredicate<ServerPlayer, CommandSourceStack> action) {
                this(action, In.ATMOSPHERE);
        }

        HorrorEvent(BiPredicate<ServerPlayer, CommandSourceStack> action,
                        IntPredicate phases) {
                this.action = action;
                this.phases = phases;
        }

        /** Whether this event may be resolved in the given phase. */
        public boolean allowedIn(int phase) {
                // fire never consults this filter, so the phase rule holds only when callers test
                // allowedIn first.
                return phases.test(phase);
        }

        /** The lower-case identifier of this event. */
        public String key() {
                // Derived from the constant name, e.g. VOICE_CURSE gives voice_curse; byKey
                // matches against this value.
                return this.name().toLowerCase(Locale.ROOT);
        }

        /**
         * Fire the event. Returns whether anything actually ran.
         */
        public boolean fire(ServerPlayer player, CommandSourceStack src) {
                return this.action.test(player, src);
        }

        /** Fire the event using the player's own command source. */
        public boolean fire(ServerPlayer player) {
                return this.action.test(player, player.m_20203_().m_81324_());
        }

        /** The event a key names, or null. */
        public static HorrorEvent byKey(String raw) {
                // Lower-casing with Locale.ROOT keeps matching independent of the default locale,
                // so Door_Ghost finds DOOR_GHOST; a null raw throws before the scan, and an
                // unknown key falls through the loop to null.
                String want = raw.toLowerCase(Locale.ROOT);
                for (HorrorEvent e : values())
                        if (e.key().equals(want))
                                return e;
                return null;
        }

        /**
         * The packet is addressed only to the given player, and true is returned once it is handed
         * to PACKET_HANDLER, whatever the client then does with it.
         */
        private static boolean send(ServerPlayer player, AtmosPacket.Hallucination kind) {
                EvilhunterMod.PACKET_HANDLER.send(
                                PacketDistributor.PLAYER.with(() -> player),
                                new AtmosPacket(kind));
                return true;
        }
}
