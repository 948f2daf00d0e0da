/*
 * Declares the mod's Forge configuration as two specs: a server one for story timing, hunt gaps,
 * atmosphere, bossfight and minigame tuning, and a client one for shaders and minigame music. The
 * static initializer builds each spec together with a holder whose public fields are the value
 * handles, and register hands both specs to Forge. Game code reads settings through SERVER and
 * CLIENT rather than the specs, and each value falls back to the default and range given here when
 * the stored file lacks it or holds an out-of-range value.
 */
package net.mcreator.evilhunter;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;

import org.apache.commons.lang3.tuple.Pair;

public class EvilhunterModConfig {
	/**
	 * Each spec and holder pair comes from the same configure call: the spec is what Forge loads
	 * and saves, and the holder is what game code reads.
	 */
	public static final ForgeConfigSpec SERVER_SPEC;
	public static final Server SERVER;
	public static final ForgeConfigSpec CLIENT_SPEC;
	public static final Client CLIENT;

	static {
		// configure runs the Server constructor against a fresh builder and then builds the spec
		// from everything it defined, returning the holder on the left and the spec on the right,
		// so the holder's handles are bound to that spec.
		Pair<Server, ForgeConfigSpec> serverPair = new ForgeConfigSpec.Builder().configure(Server::new);
		SERVER = (Server) serverPair.getLeft();
		SERVER_SPEC = (ForgeConfigSpec) serverPair.getRight();

		// The client side uses its own builder, so its sections and keys form a separate tree even
		// where section names match the server's.
		Pair<Client, ForgeConfigSpec> clientPair = new ForgeConfigSpec.Builder().configure(Client::new);
		CLIENT = (Client) clientPair.getLeft();
		CLIENT_SPEC = (ForgeConfigSpec) clientPair.getRight();
	}

	/**
	 * Holds one handle per server setting; the constructor's push and pop calls group them into
	 * the sections story, hunts, atmosphere, bossfight and terminal_minigames, so enablePhases is
	 * stored as story.enablePhases.
	 */
	public static class Server {
		public final ForgeConfigSpec.BooleanValue enablePhases;
		public final ForgeConfigSpec.DoubleValue eventFrequencyMultiplier;
		public final ForgeConfigSpec.IntValue huntIntervalMinTicks;
		public final ForgeConfigSpec.IntValue huntIntervalMaxTicks;
		public final ForgeConfigSpec.IntValue phase2Duration;
		public final ForgeConfigSpec.IntValue phase3Duration;
		public final ForgeConfigSpec.IntValue phase4Duration;
		public final ForgeConfigSpec.IntValue phase4ChaosDuration;
		public final ForgeConfigSpec.IntValue phase2LaughChance;
		public final ForgeConfigSpec.IntValue phase2GlitchChance;
		public final ForgeConfigSpec.IntValue bossfightDefendDuration;
		public final ForgeConfigSpec.IntValue bossfightDodgeDuration;
		public final ForgeConfigSpec.IntValue bossfightShieldDuration;
		public final ForgeConfigSpec.IntValue darkWorldDurationTicks;
		public final ForgeConfigSpec.IntValue doorGhostCooldownTicks;
		public final ForgeConfigSpec.IntValue hunterFollowerReappearTicks;
		public final ForgeConfigSpec.IntValue tetrisTargetScore;
		public final ForgeConfigSpec.IntValue platformerMaxLives;
		public final ForgeConfigSpec.IntValue defragLevelCount;

		public Server(ForgeConfigSpec.Builder builder) {
			// Each push is matched by a pop before the next section starts; without it, later keys
			// would nest under the previous section.
			builder.comment("Evil Hunter — server-side story and gameplay tuning").push("story");
			this.enablePhases = builder.comment("Enable meta-story phases 2–7. When false, only Phase 1 (vanilla-plus) runs.")
					.define("enablePhases", true);
			this.phase2Duration = builder.comment("Phase 2 length in ticks before the Crying Woman approaches (~16 min at 20000).")
					.defineInRange("phase2Duration", 20000, 1000, 500000);
			this.phase3Duration = builder.comment("Phase 3 length in ticks after the woman is dealt with.")
					.defineInRange("phase3Duration", 20000, 1000, 500000);
			this.phase4Duration = builder.comment("Phase 4 total length in ticks (chaos + peace).")
					.defineInRange("phase4Duration", 6000, 600, 500000);
			this.phase4ChaosDuration = builder.comment("Phase 4 chaos sub-phase length in ticks (first, violent part).")
					.defineInRange("phase4ChaosDuration", 1200, 100, 100000);
			this.phase2LaughChance = builder.comment("Average ticks between ambient laughs in Phase 2 (lower = more often).")
					.defineInRange("phase2LaughChance", 6000, 100, 200000);
			this.phase2GlitchChance = builder.comment("Average ticks between world-glitch events in Phase 2.")
					.defineInRange("phase2GlitchChance", 5400, 100, 200000);
			builder.pop();

			builder.push("hunts");
			this.huntIntervalMinTicks = builder.comment("Shortest automatic hunt gap in ticks (20 min = 24000).")
					.defineInRange("huntIntervalMinTicks", 24000, 600, 500000);
			this.huntIntervalMaxTicks = builder.comment("Longest automatic hunt gap in ticks (30 min = 36000). Rolled fresh after each hunt.")
					.defineInRange("huntIntervalMaxTicks", 36000, 600, 500000);
			builder.pop();

			builder.push("atmosphere");
			// The range starts at 0.0, so a multiplier of zero is accepted, and fractional values
			// such as 0.5 are allowed.
			this.eventFrequencyMultiplier = builder
					.comment("Random horror event frequency. 1.0 = default, 2.0 = twice as often, 0.5 = half.")
					.defineInRange("eventFrequencyMultiplier", 1.0D, 0.0D, 10.0D);
			this.darkWorldDurationTicks = builder.comment("How long the fake bright day lasts after a failed ritual (ticks).")
					.defineInRange("darkWorldDurationTicks", 6000, 200, 100000);
			this.doorGhostCooldownTicks = builder.comment("Cooldown between door-ghost scares on the same door (ticks).")
					.defineInRange("doorGhostCooldownTicks", 6000, 200, 100000);
			this.hunterFollowerReappearTicks = builder.comment("Ticks before the follower hunter can reappear after being dismissed.")
					.defineInRange("hunterFollowerReappearTicks", 6000, 200, 100000);
			builder.pop();

			builder.push("bossfight");
			this.bossfightDefendDuration = builder.comment("Ritual bossfight — defend-the-altar phase (ticks).")
					.defineInRange("bossfightDefendDuration", 900, 60, 20000);
			this.bossfightDodgeDuration = builder.comment("Ritual bossfight — dodge projectiles phase (ticks).")
					.defineInRange("bossfightDodgeDuration", 400, 60, 20000);
			this.bossfightShieldDuration = builder.comment("Ritual bossfight — break the hunter's shield phase (ticks).")
					.defineInRange("bossfightShieldDuration", 900, 60, 20000);
			builder.pop();

			builder.push("terminal_minigames");
			this.tetrisTargetScore = builder.comment("Tetris score required to unlock the terminal entry.")
					.defineInRange("tetrisTargetScore", 1000, 100, 100000);
			this.platformerMaxLives = builder.comment("Platformer lives before game over.")
					.defineInRange("platformerMaxLives", 3, 1, 20);
			// The upper bound of 20 equals the default, so this setting can only lower the room
			// count.
			this.defragLevelCount = builder.comment("Number of defrag (sokoban) rooms — capped by built-in levels.")
					.defineInRange("defragLevelCount", 20, 1, 20);
			builder.pop();
		}
	}

	/**
	 * Client settings live in a separate spec registered with the CLIENT type, so each client
	 * keeps its own values apart from the server spec.
	 */
	public static class Client {
		public final ForgeConfigSpec.BooleanValue enableVanillaShaders;
		public final ForgeConfigSpec.BooleanValue minigameMusicEnabled;
		public final ForgeConfigSpec.DoubleValue minigameMusicVolume;

		public Client(ForgeConfigSpec.Builder builder) {
			builder.comment("Evil Hunter — client rendering and audio").push("rendering");
			this.enableVanillaShaders = builder.comment("Post-process shaders during jumpscares and chaos events.")
					.define("enableVanillaShaders", true);
			builder.pop();

			builder.push("terminal_minigames");
			// The stored key is musicEnabled, which differs from the field name, so any lookup by
			// path must use terminal_minigames.musicEnabled.
			this.minigameMusicEnabled = builder.comment("Play background music while terminal minigames (platformer / defrag / tetris) are open.")
					.define("musicEnabled", true);
			this.minigameMusicVolume = builder.comment("Minigame music volume (0.0–1.0).")
					.defineInRange("musicVolume", 0.75D, 0.0D, 1.0D);
			builder.pop();
		}
	}

	/**
	 * Registers the server spec as SERVER type and the client spec as CLIENT type with the current
	 * mod-loading context; reading SERVER_SPEC here runs the static initializer first, so both
	 * specs exist before Forge receives them.
	 */
	public static void register() {
		ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.SERVER, SERVER_SPEC);
		ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.CLIENT, CLIENT_SPEC);
	}
}
