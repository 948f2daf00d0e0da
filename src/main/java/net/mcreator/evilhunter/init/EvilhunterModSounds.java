/*
 * Declares the sound events of the evilhunter namespace as lazily built Forge registry entries.
 * REGISTRY is a DeferredRegister bound to the sound-event registry, and each later static field
 * hands it a registry name and a supplier, getting back a RegistryObject handle that other code
 * uses to reach the finished SoundEvent. No supplier runs when the class loads: the register calls
 * them only while the sound-event registry is being filled, and that happens only after REGISTRY
 * has been registered on the mod event bus. Every entry follows one pattern, a registry path plus
 * a ResourceLocation with the same namespace and path, so the key the game stores and the location
 * the event reports are identical.
 */
package net.mcreator.evilhunter.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/*
	Sound events of the mod, registered through a deferred register.
*/
public class EvilhunterModSounds {
	/**
	 * This must stay the first field. Static initializers run top to bottom and every later field
	 * calls REGISTRY.register, so declaring it further down would be rejected as an illegal
	 * forward reference. The namespace string given here is put in front of every registered name,
	 * so "near" becomes the key evilhunter:near. Until this register is attached to the mod event
	 * bus and the registry event has run, the RegistryObject fields below are unbound, and calling
	 * get() on them fails.
	 */
	public static final DeferredRegister<SoundEvent> REGISTRY = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "evilhunter");
	/**
	 * Each entry follows this pattern. The first argument is the registry path, and the supplier
	 * builds the event with SoundEvent.m_262824_ from a ResourceLocation that repeats the same
	 * namespace and path. The two strings must agree: if only the inner path were changed to
	 * "near2", the registry key would stay evilhunter:near while the event reported
	 * evilhunter:near2. The Java field name can be renamed freely, because only the strings act as
	 * identifiers.
	 */
	public static final RegistryObject<SoundEvent> NEAR = REGISTRY.register("near", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "near")));
	/**
	 * Registry names must be unique within this register. If a second field reused a string such
	 * as "ritual", its register call would throw during static initialization, and the whole class
	 * would then fail to load, taking every other sound with it.
	 */
	public static final RegistryObject<SoundEvent> RITUAL = REGISTRY.register("ritual", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "ritual")));
	public static final RegistryObject<SoundEvent> LIGHT = REGISTRY.register("light", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "light")));
	/**
	 * The lambda is stored, not called. The register invokes it during the sound-event registry
	 * event, and the RegistryObject then resolves to the SoundEvent it built, so no SoundEvent
	 * exists before that point.
	 */
	public static final RegistryObject<SoundEvent> BREATHE = REGISTRY.register("breathe", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "breathe")));
	public static final RegistryObject<SoundEvent> DRAG = REGISTRY.register("drag", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "drag")));
	/**
	 * The entries step1, step2 and step3 are three independent events with three keys. Nothing in
	 * this class groups them, so any code that chooses among them has to name each field itself.
	 */
	public static final RegistryObject<SoundEvent> STEP1 = REGISTRY.register("step1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "step1")));
	/**
	 * Paths may contain only lowercase letters, digits, underscores, hyphens, dots and slashes. An
	 * uppercase letter or a space in either string makes the ResourceLocation constructor throw
	 * instead of registering anything.
	 */
	public static final RegistryObject<SoundEvent> STEP2 = REGISTRY.register("step2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "step2")));
	public static final RegistryObject<SoundEvent> STEP3 = REGISTRY.register("step3", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "step3")));
	public static final RegistryObject<SoundEvent> CHASE1 = REGISTRY.register("chase1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "chase1")));
	public static final RegistryObject<SoundEvent> CHASE2 = REGISTRY.register("chase2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "chase2")));
	/**
	 * Each event's location, here evilhunter:scare, is also the name under which the client looks
	 * for a definition in the namespace's sounds.json. An event that is registered but has no
	 * definition there still exists in the registry, yet the client has no audio to play for it.
	 */
	public static final RegistryObject<SoundEvent> SCARE = REGISTRY.register("scare", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "scare")));
	/**
	 * The path "teleport" and the later "hunter_teleport" are unrelated keys. Sharing a word
	 * inside the path creates no link or fallback between the two entries.
	 */
	public static final RegistryObject<SoundEvent> TELEPORT = REGISTRY.register("teleport", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "teleport")));
	public static final RegistryObject<SoundEvent> GLITCH = REGISTRY.register("glitch", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch")));
	/**
	 * The plain "ambient" path is distinct from the prefixed ambient paths further down, such as
	 * house_ambient and forest_ambient. Looking up evilhunter:ambient returns only this entry.
	 */
	public static final RegistryObject<SoundEvent> AMBIENT = REGISTRY.register("ambient", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "ambient")));
	/**
	 * The path "ritualfinal" has no separator and is matched only as the whole string. The earlier
	 * "ritual" entry is not a prefix group that would include it.
	 */
	public static final RegistryObject<SoundEvent> RITUALFINAL = REGISTRY.register("ritualfinal", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "ritualfinal")));
	public static final RegistryObject<SoundEvent> HOLYCROSS = REGISTRY.register("holycross", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "holycross")));
	public static final RegistryObject<SoundEvent> PHASE1 = REGISTRY.register("phase1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "phase1")));
	public static final RegistryObject<SoundEvent> SWORDHIT = REGISTRY.register("swordhit", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "swordhit")));
	public static final RegistryObject<SoundEvent> PHASE3 = REGISTRY.register("phase3", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "phase3")));
	public static final RegistryObject<SoundEvent> PHASE4 = REGISTRY.register("phase4", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "phase4")));
	public static final RegistryObject<SoundEvent> DEFEAT = REGISTRY.register("defeat", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "defeat")));
	public static final RegistryObject<SoundEvent> SOULUSE = REGISTRY.register("souluse", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "souluse")));
	public static final RegistryObject<SoundEvent> NICE = REGISTRY.register("nice", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "nice")));
	/**
	 * Underscores and digits are kept in the key exactly as written, giving
	 * evilhunter:event14_stage1. The field name is simply the path in upper case, but that is a
	 * convention the code does not check.
	 */
	public static final RegistryObject<SoundEvent> EVENT14_STAGE1 = REGISTRY.register("event14_stage1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "event14_stage1")));
	public static final RegistryObject<SoundEvent> EVENT14_STAGE2 = REGISTRY.register("event14_stage2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "event14_stage2")));
	public static final RegistryObject<SoundEvent> EVENT14_STAGE3 = REGISTRY.register("event14_stage3", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "event14_stage3")));
	public static final RegistryObject<SoundEvent> EVENT14_HIT1 = REGISTRY.register("event14_hit1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "event14_hit1")));
	public static final RegistryObject<SoundEvent> EVENT14_HIT2 = REGISTRY.register("event14_hit2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "event14_hit2")));
	public static final RegistryObject<SoundEvent> EVENT14_HIT3 = REGISTRY.register("event14_hit3", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "event14_hit3")));
	public static final RegistryObject<SoundEvent> VOICE_CURSE = REGISTRY.register("voice_curse", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "voice_curse")));
	/**
	 * The call is wrapped onto two lines only because of its length. The supplier on the next line
	 * keeps the same pattern and repeats the identical path.
	 */
	public static final RegistryObject<SoundEvent> YOUR_FAULT_CHEST = REGISTRY.register("your_fault_chest",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "your_fault_chest")));
	public static final RegistryObject<SoundEvent> MONOLOGUE = REGISTRY.register("monologue", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "monologue")));
	public static final RegistryObject<SoundEvent> THE_END = REGISTRY.register("the_end", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "the_end")));
	public static final RegistryObject<SoundEvent> FUN = REGISTRY.register("fun", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "fun")));
	public static final RegistryObject<SoundEvent> AGONY = REGISTRY.register("agony", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "agony")));
	public static final RegistryObject<SoundEvent> HOUSE_AMBIENT = REGISTRY.register("house_ambient", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "house_ambient")));
	public static final RegistryObject<SoundEvent> PHASE4_AMBIENT = REGISTRY.register("phase4_ambient", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "phase4_ambient")));
	public static final RegistryObject<SoundEvent> SPECIAL_PHASE2 = REGISTRY.register("special_phase2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "special_phase2")));
	public static final RegistryObject<SoundEvent> MAJIN_SONIC_THEME = REGISTRY.register("majin_sonic_theme", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "majin_sonic_theme")));
	/**
	 * The path chase_music is a separate key from chase1 and chase2 above. Referring to one of
	 * them never resolves to the others.
	 */
	public static final RegistryObject<SoundEvent> CHASE_MUSIC = REGISTRY.register("chase_music", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "chase_music")));
	public static final RegistryObject<SoundEvent> BOSS_FUN2 = REGISTRY.register("boss_fun2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "boss_fun2")));
	/**
	 * These paths are registered like every other entry, the same as those for in-world sounds.
	 * The register applies no category, so where and how loudly the sound plays is decided by the
	 * code that plays it.
	 */
	public static final RegistryObject<SoundEvent> MENU_HOVER = REGISTRY.register("menu_hover", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "menu_hover")));
	public static final RegistryObject<SoundEvent> MENU_UNHOVER = REGISTRY.register("menu_unhover", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "menu_unhover")));
	public static final RegistryObject<SoundEvent> DISCLAIMER_STATIC = REGISTRY.register("disclaimer_static",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "disclaimer_static")));
	/**
	 * The five stalker_ entries share a prefix only inside their strings. The registry stores them
	 * as five unrelated keys with no order among them.
	 */
	public static final RegistryObject<SoundEvent> STALKER_NEAR = REGISTRY.register("stalker_near", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "stalker_near")));
	public static final RegistryObject<SoundEvent> STALKER_CLOSE = REGISTRY.register("stalker_close", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "stalker_close")));
	public static final RegistryObject<SoundEvent> STALKER_HERE = REGISTRY.register("stalker_here", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "stalker_here")));
	public static final RegistryObject<SoundEvent> STALKER_LOST = REGISTRY.register("stalker_lost", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "stalker_lost")));
	public static final RegistryObject<SoundEvent> STALKER_ESCAPED = REGISTRY.register("stalker_escaped", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "stalker_escaped")));
	public static final RegistryObject<SoundEvent> SERVER_AMBIENT = REGISTRY.register("server_ambient", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "server_ambient")));
	public static final RegistryObject<SoundEvent> LAMP_FLICKER1 = REGISTRY.register("lamp_flicker1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "lamp_flicker1")));
	public static final RegistryObject<SoundEvent> LAMP_FLICKER2 = REGISTRY.register("lamp_flicker2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "lamp_flicker2")));
	public static final RegistryObject<SoundEvent> LAMP_BURNT = REGISTRY.register("lamp_burnt", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "lamp_burnt")));
	/**
	 * As with the other lamp_ entries, this path must appear character for character in any lookup
	 * by location, for example evilhunter:lamp_break, since no partial or case-insensitive
	 * matching takes place.
	 */
	public static final RegistryObject<SoundEvent> LAMP_BREAK = REGISTRY.register("lamp_break", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "lamp_break")));
	public static final RegistryObject<SoundEvent> CHURCH_BELLS = REGISTRY.register("church_bells", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "church_bells")));
	public static final RegistryObject<SoundEvent> CHURCH_SURPRISE = REGISTRY.register("church_surprise", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "church_surprise")));
	public static final RegistryObject<SoundEvent> CHURCH_TRIGGER = REGISTRY.register("church_trigger", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "church_trigger")));
	public static final RegistryObject<SoundEvent> CHURCH_TROUBLE = REGISTRY.register("church_trouble", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "church_trouble")));
	public static final RegistryObject<SoundEvent> CHURCH_PORTAL = REGISTRY.register("church_portal", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "church_portal")));
	public static final RegistryObject<SoundEvent> BOSS_THEME1 = REGISTRY.register("boss_theme1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "boss_theme1")));
	public static final RegistryObject<SoundEvent> BOSS_THEME2 = REGISTRY.register("boss_theme2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "boss_theme2")));
	public static final RegistryObject<SoundEvent> BOSS_THEME3 = REGISTRY.register("boss_theme3", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "boss_theme3")));
	public static final RegistryObject<SoundEvent> TAUNT = REGISTRY.register("taunt", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "taunt")));
	/**
	 * The path is spelled "laught", and it must be used exactly that way, either through this
	 * field or as evilhunter:laught. Changing the string would change the key, and every lookup by
	 * the old location would stop resolving.
	 */
	public static final RegistryObject<SoundEvent> LAUGHT = REGISTRY.register("laught", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "laught")));
	public static final RegistryObject<SoundEvent> DASH = REGISTRY.register("dash", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "dash")));
	public static final RegistryObject<SoundEvent> RAMS_INTO_SERVER1 = REGISTRY.register("rams_into_server1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "rams_into_server1")));
	public static final RegistryObject<SoundEvent> RAMS_INTO_SERVER2 = REGISTRY.register("rams_into_server2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "rams_into_server2")));
	public static final RegistryObject<SoundEvent> HUNTER_HURT1 = REGISTRY.register("hunter_hurt1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "hunter_hurt1")));
	public static final RegistryObject<SoundEvent> HUNTER_HURT2 = REGISTRY.register("hunter_hurt2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "hunter_hurt2")));
	public static final RegistryObject<SoundEvent> HUNTER_HURT3 = REGISTRY.register("hunter_hurt3", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "hunter_hurt3")));
	public static final RegistryObject<SoundEvent> HUNTER_TELEPORT = REGISTRY.register("hunter_teleport", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "hunter_teleport")));
	public static final RegistryObject<SoundEvent> HUNTER_IMPACT = REGISTRY.register("hunter_impact", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "hunter_impact")));
	public static final RegistryObject<SoundEvent> SUMMON = REGISTRY.register("summon", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "summon")));
	public static final RegistryObject<SoundEvent> PULL = REGISTRY.register("pull", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "pull")));
	public static final RegistryObject<SoundEvent> YOU_DO_NOT_BELONG = REGISTRY.register("you_do_not_belong",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "you_do_not_belong")));
	public static final RegistryObject<SoundEvent> TRANSLATION = REGISTRY.register("translation", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "translation")));
	public static final RegistryObject<SoundEvent> IN_THE_CHURCH = REGISTRY.register("in_the_church", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "in_the_church")));
	public static final RegistryObject<SoundEvent> RISER = REGISTRY.register("riser", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "riser")));
	public static final RegistryObject<SoundEvent> IT_IS_COMING = REGISTRY.register("it_is_coming", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "it_is_coming")));
	public static final RegistryObject<SoundEvent> FOREST_AMBIENT = REGISTRY.register("forest_ambient", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "forest_ambient")));
	public static final RegistryObject<SoundEvent> SWINE = REGISTRY.register("swine", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "swine")));
	public static final RegistryObject<SoundEvent> LETS_DO_THIS_AGAIN = REGISTRY.register("lets_do_this_again",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "lets_do_this_again")));
	public static final RegistryObject<SoundEvent> AFTERIMAGE = REGISTRY.register("afterimage", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "afterimage")));
	/**
	 * As with "laught", the path "agression" is the identifier exactly as spelled. Renaming the
	 * Java field is harmless, but the string has to stay the same for existing references by
	 * location to keep working.
	 */
	public static final RegistryObject<SoundEvent> AGRESSION = REGISTRY.register("agression", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "agression")));
	public static final RegistryObject<SoundEvent> BLINK = REGISTRY.register("blink", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "blink")));
	public static final RegistryObject<SoundEvent> BLINK_AMBIENT = REGISTRY.register("blink_ambient", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "blink_ambient")));
	public static final RegistryObject<SoundEvent> BREAKING_THROUGH = REGISTRY.register("breaking_through",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "breaking_through")));
	public static final RegistryObject<SoundEvent> CLOCK_TICKING = REGISTRY.register("clock_ticking", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "clock_ticking")));
	public static final RegistryObject<SoundEvent> CRY = REGISTRY.register("cry", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "cry")));
	public static final RegistryObject<SoundEvent> DARK_AMBIENCE = REGISTRY.register("dark_ambience", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "dark_ambience")));
	public static final RegistryObject<SoundEvent> DISK_INSERT = REGISTRY.register("disk_insert", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "disk_insert")));
	public static final RegistryObject<SoundEvent> DISTANT_ATTACK = REGISTRY.register("distant_attack", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "distant_attack")));
	public static final RegistryObject<SoundEvent> DISTANT_ATTACK_CHARGE = REGISTRY.register("distant_attack_charge",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "distant_attack_charge")));
	/**
	 * Zero-padded suffixes are literal text. The key is evilhunter:doorway_laugh_01, so a lookup
	 * for doorway_laugh_1 would not match it.
	 */
	public static final RegistryObject<SoundEvent> DOORWAY_LAUGH_01 = REGISTRY.register("doorway_laugh_01", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "doorway_laugh_01")));
	public static final RegistryObject<SoundEvent> DOORWAY_LAUGH_02 = REGISTRY.register("doorway_laugh_02", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "doorway_laugh_02")));
	public static final RegistryObject<SoundEvent> DOORWAY_LAUGH_03 = REGISTRY.register("doorway_laugh_03", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "doorway_laugh_03")));
	public static final RegistryObject<SoundEvent> EVIL_HUNTER_DEATH = REGISTRY.register("evil_hunter_death", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "evil_hunter_death")));
	public static final RegistryObject<SoundEvent> EVIL_LAUGH = REGISTRY.register("evil_laugh", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "evil_laugh")));
	public static final RegistryObject<SoundEvent> EXPLOSION_01 = REGISTRY.register("explosion_01", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "explosion_01")));
	public static final RegistryObject<SoundEvent> EXPLOSION_02 = REGISTRY.register("explosion_02", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "explosion_02")));
	public static final RegistryObject<SoundEvent> EXPLOSION_03 = REGISTRY.register("explosion_03", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "explosion_03")));
	public static final RegistryObject<SoundEvent> GIANT = REGISTRY.register("giant", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "giant")));
	public static final RegistryObject<SoundEvent> GLASS_SHATTER = REGISTRY.register("glass_shatter", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glass_shatter")));
	/**
	 * The glitch entries place their underscores differently, for example glitch01_short here and
	 * glitch_04_middle below. Each path is copied exactly into its key, so anyone building these
	 * locations from a number has to reproduce each spelling.
	 */
	public static final RegistryObject<SoundEvent> GLITCH01_SHORT = REGISTRY.register("glitch01_short", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch01_short")));
	public static final RegistryObject<SoundEvent> GLITCH02_SHORT = REGISTRY.register("glitch02_short", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch02_short")));
	public static final RegistryObject<SoundEvent> GLITCH03_SHORT = REGISTRY.register("glitch03_short", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch03_short")));
	public static final RegistryObject<SoundEvent> GLITCH_04_MIDDLE = REGISTRY.register("glitch_04_middle", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch_04_middle")));
	public static final RegistryObject<SoundEvent> GLITCH_05_MIDDLE = REGISTRY.register("glitch_05_middle", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch_05_middle")));
	public static final RegistryObject<SoundEvent> GLITCH_06_LONG = REGISTRY.register("glitch_06_long", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch_06_long")));
	public static final RegistryObject<SoundEvent> GLITCH_07_LONG = REGISTRY.register("glitch_07_long", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "glitch_07_long")));
	public static final RegistryObject<SoundEvent> GORE_1 = REGISTRY.register("gore_1", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "gore_1")));
	public static final RegistryObject<SoundEvent> GORE_2 = REGISTRY.register("gore_2", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "gore_2")));
	public static final RegistryObject<SoundEvent> HEARTBEAT = REGISTRY.register("heartbeat", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "heartbeat")));
	public static final RegistryObject<SoundEvent> HEAVY_ATTACK_LAND = REGISTRY.register("heavy_attack_land",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "heavy_attack_land")));
	public static final RegistryObject<SoundEvent> HIDE_AND_SEEK = REGISTRY.register("hide_and_seek", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "hide_and_seek")));
	public static final RegistryObject<SoundEvent> HUNTER_ROAR = REGISTRY.register("hunter_roar", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "hunter_roar")));
	public static final RegistryObject<SoundEvent> KEY_PRESS_SOUND = REGISTRY.register("key_press_sound", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "key_press_sound")));
	public static final RegistryObject<SoundEvent> PHASE_CHANGE = REGISTRY.register("phase_change", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "phase_change")));
	public static final RegistryObject<SoundEvent> SHRIEK_01 = REGISTRY.register("shriek_01", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "shriek_01")));
	public static final RegistryObject<SoundEvent> SHRIEK_02 = REGISTRY.register("shriek_02", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "shriek_02")));
	public static final RegistryObject<SoundEvent> SHRIEK_03 = REGISTRY.register("shriek_03", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "shriek_03")));
	public static final RegistryObject<SoundEvent> SILVER_ARMOR_EQUIP = REGISTRY.register("silver_armor_equip",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "silver_armor_equip")));
	public static final RegistryObject<SoundEvent> SPAWN = REGISTRY.register("spawn", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "spawn")));
	public static final RegistryObject<SoundEvent> SPHERE_BREAK = REGISTRY.register("sphere_break", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "sphere_break")));
	/**
	 * The four static_prayer_part_ entries are separate events. This class sets no playback order
	 * or chaining among them, so any ordering has to come from the code that plays them.
	 */
	public static final RegistryObject<SoundEvent> STATIC_PRAYER_PART_1 = REGISTRY.register("static_prayer_part_1",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "static_prayer_part_1")));
	public static final RegistryObject<SoundEvent> STATIC_PRAYER_PART_2 = REGISTRY.register("static_prayer_part_2",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "static_prayer_part_2")));
	public static final RegistryObject<SoundEvent> STATIC_PRAYER_PART_3 = REGISTRY.register("static_prayer_part_3",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "static_prayer_part_3")));
	public static final RegistryObject<SoundEvent> STATIC_PRAYER_PART_4 = REGISTRY.register("static_prayer_part_4",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "static_prayer_part_4")));
	/**
	 * The paths step_01 to step_03 sit alongside step1 to step3 above. Because the strings differ,
	 * both sets are registered without a duplicate-name clash, and each of the six events needs
	 * its own sound definition.
	 */
	public static final RegistryObject<SoundEvent> STEP_01 = REGISTRY.register("step_01", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "step_01")));
	public static final RegistryObject<SoundEvent> STEP_02 = REGISTRY.register("step_02", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "step_02")));
	public static final RegistryObject<SoundEvent> STEP_03 = REGISTRY.register("step_03", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "step_03")));
	public static final RegistryObject<SoundEvent> TERMINAL_BEEP = REGISTRY.register("terminal_beep", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "terminal_beep")));
	public static final RegistryObject<SoundEvent> TERMINAL_OFF = REGISTRY.register("terminal_off", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "terminal_off")));
	public static final RegistryObject<SoundEvent> TERMINAL_ON = REGISTRY.register("terminal_on", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "terminal_on")));
	public static final RegistryObject<SoundEvent> THE_FOG = REGISTRY.register("the_fog", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "the_fog")));
	/**
	 * The thunder_ entries are additional, independent events in this namespace. Registering them
	 * does not affect or replace any existing thunder sound.
	 */
	public static final RegistryObject<SoundEvent> THUNDER_01 = REGISTRY.register("thunder_01", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "thunder_01")));
	public static final RegistryObject<SoundEvent> THUNDER_02 = REGISTRY.register("thunder_02", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "thunder_02")));
	public static final RegistryObject<SoundEvent> THUNDER_03 = REGISTRY.register("thunder_03", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "thunder_03")));
	public static final RegistryObject<SoundEvent> WATCHER = REGISTRY.register("watcher", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "watcher")));
	/**
	 * The call is wrapped only for line length. The path minigame_platformer appears identically
	 * in the register name and in the ResourceLocation, as in every other entry.
	 */
	public static final RegistryObject<SoundEvent> MINIGAME_PLATFORMER = REGISTRY.register("minigame_platformer",
			() -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "minigame_platformer")));
	public static final RegistryObject<SoundEvent> MINIGAME_DEFRAG = REGISTRY.register("minigame_defrag", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "minigame_defrag")));
	/**
	 * To add a sound, declare another field of this exact form after REGISTRY with a fresh, valid
	 * path used in both strings. Also add a definition for that path to the namespace's sound
	 * definitions, so the client has audio for the new event.
	 */
	public static final RegistryObject<SoundEvent> MINIGAME_TETRIS = REGISTRY.register("minigame_tetris", () -> SoundEvent.m_262824_(new ResourceLocation("evilhunter", "minigame_tetris")));
}
