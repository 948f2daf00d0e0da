/*
 * Runs the mod's client side inside a test host. Tests send packets to the host's player, post
 * Forge events, tick the host, and then check the client state or the lines the host printed. A
 * static sound list, filled by a subscriber on the Forge event bus, lets tests inspect sounds the
 * client played. Some tests change shared state such as player health and restore it before
 * returning.
 */
package net.mcreator.evilhunter;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import host.ExampleHost;
import net.mcreator.evilhunter.client.*;
import net.mcreator.evilhunter.init.*;
import net.mcreator.evilhunter.network.*;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.network.PacketDistributor;
import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animation.AnimationController;

/** The client side of the mod as packets and the client's own events drive it. */
class ClientTest {
	/**
	 * This list is shared by every test. Only the test that reads it clears it first.
	 */
	private static final List<SoundInstance> SOUNDS = new ArrayList<>();

	/** Keeps the sounds the client plays. */
	public static class Sounds {
		/**
		 * Every played sound is recorded, whichever test triggered it.
		 */
		@SubscribeEvent
		public static void onPlay(PlaySoundEvent e) {
			SOUNDS.add(e.getSound());
		}
	}

	static ExampleHost h;

	@org.junit.jupiter.api.BeforeAll
	static void start() throws Exception {
		h = TestHost.get();
		// Registering the class rather than an instance only binds its static subscriber methods.
		MinecraftForge.EVENT_BUS.register(Sounds.class);
	}

	static List<String> t(String line) throws Exception {
		return TestHost.type(line);
	}

	static void tick(int n) {
		h.tick(n);
	}

	static void send(Object msg) {
		// Sends a packet through the mod's channel to the host's single player, as the server
		// would.
		EvilhunterMod.PACKET_HANDLER.send(PacketDistributor.PLAYER.with(() -> h.player), msg);
	}

	/** volume (f_119573_) or pitch (f_119574_) */
	static float field(SoundInstance s, String name) throws Exception {
		// The volume and pitch fields are not public, so they are read by reflection on
		// AbstractSoundInstance.
		var f = AbstractSoundInstance.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.getFloat(s);
	}

	@Test
	void renderersAreRegisteredForEntitiesAndBlockEntities() throws Exception {
		var level = h.player.m_9236_();
		var watcher = EvilhunterModEntities.WATCHER.get().m_20615_(level);
		watcher.m_6027_(3, 64, 0);
		level.m_7967_(watcher);
		BlockPos pos = new BlockPos(2, 64, 2);
		level.m_46597_(pos, EvilhunterModBlocks.PORTAL.get().m_49966_());
		tick(2);
		assertTrue(h.client.m_91290_().shouldRender(watcher, new net.minecraft.client.renderer.culling.Frustum(), 0, 0, 0));
		// The portal's animation cache is looked up by the block position packed into a long.
		var open = ((GeoBlockEntity) level.m_7702_(pos)).getAnimatableInstanceCache().getManagerForId(pos.m_121878_()).getAnimationControllers().get("openController");
		assertNotEquals(AnimationController.State.STOPPED, open.getAnimationState());
		// Removes the watcher and the portal so later tests start without them.
		watcher.m_146870_();
		level.m_7471_(pos, false);
	}

	@Test
	void screamerTypeTwoShowsEveryFrame() throws Exception {
		send(new CryingWomanPacket(CryingWomanPacket.ACTION_TRIGGER_SCREAMER, 2));
		tick(103); // 52 frames of 2 ticks
		assertTrue(CryingWomanScreamerOverlay.isPlaying());
		tick(4);
		assertFalse(CryingWomanScreamerOverlay.isPlaying());
	}

	@Test
	void eyelidGlitchPlaysWithItsPitchAndVolume() throws Exception {
		SOUNDS.clear();
		t("/evilhunter event blink");
		// The loop counts blink sounds in play order and checks the first glitch after the third.
		tick(310); // the third blink shuts at tick 303
		net.mcreator.evilhunter.client.atmos.Eyelid.stop();
		int blinks = 0;
		for (SoundInstance s : SOUNDS) {
			String id = s.m_7904_().m_135815_();
			blinks += id.equals("blink") ? 1 : 0;
			if (blinks == 3 && id.startsWith("glitch")) {
				assertEquals(1.03f, field(s, "f_119574_"), 0.001f); // pitch 0.85 + 0.6 * 0.3
				assertEquals(0.74f, field(s, "f_119573_"), 0.001f); // volume 0.35 + 0.6 * 0.65
				return;
			}
		}
		fail("no glitch after the third blink");
	}

	@Test
	void theDisclaimerShowsAtTheFirstLoginOnly() throws Exception {
		// Only host output before the first login line is scanned, so the packet must come at that
		// login.
		assertTrue(host.Out.lines().stream().takeWhile(l -> !l.startsWith("[host] Player logged in"))
				.anyMatch("[packet->client] GenericClientEventPacket"::equals), "at the first login");
		// After a relogin the disclaimer packet must not be sent again.
		String out = TestHost.run("relogin");
		assertFalse(out.contains("GenericClientEventPacket"), out);
	}

	@Test
	void fallDamageGuardHoldsForTenSecondsAfterLogin() throws Exception {
		var p = h.player;
		// Posting the login event again restarts the guard's clock.
		MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(p));
		p.m_21153_(20f);
		t("tp 0.5 84 0.5");
		tick(60);
		assertEquals(20f, p.m_21223_());
		// 60 and 150 ticks make 210 ticks, past the 200 ticks of ten seconds at 20 ticks per
		// second, so the second fall hurts.
		tick(150);
		t("tp 0.5 84 0.5");
		tick(60);
		assertTrue(p.m_21223_() < 20f);
		// Health is restored for the tests that run after this one.
		p.m_21153_(20f);
	}

	@Test
	void logoutResetsClientEffects() throws Exception {
		send(new GenericClientEventPacket(GenericClientEventPacket.EventType.CATCH_FREEZE));
		tick(1);
		assertTrue(CatchCinematic.isActive());
		// Logging out must end the cinematic at once, without a tick.
		MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
		assertFalse(CatchCinematic.isActive());
	}

	@Test
	void withReport254LoadedQuittingToTitleOpensTheReport() throws Exception {
		// The host presses escape, clicks button 1, waits 30 ticks, and relogs. The report screen
		// must open instead of the title screen.
		String out = TestHost.run("key escape", "click 1", "tick 30", "relogin");
		assertTrue(out.contains("[screen] open Report254Screen") && !out.contains("[screen] open TitleScreen"), out);
		assertTrue(out.contains("[gui] Report 254"), out);
	}
}
