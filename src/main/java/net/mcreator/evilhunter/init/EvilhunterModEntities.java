/*
 * Registers the mod's 24 entity types under the "evilhunter" namespace and wires up their
 * loading-time setup. The types go into a DeferredRegister, common setup then calls static init
 * methods on twelve of the entity classes, and the attribute event pairs each listed living type
 * with its attribute set. Every field goes through the private register helper, which holds a
 * configured EntityType.Builder and finishes it only when the register fires. The class subscribes
 * to the mod event bus, so both handlers run during loading, and their get() calls depend on the
 * types already having been registered by then.
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.entity.CannibalPigEntity;
import net.mcreator.evilhunter.entity.CryingWomanEntity;
import net.mcreator.evilhunter.entity.DimensionHunterEntity;
import net.mcreator.evilhunter.entity.DoppelgangerEntity;
import net.mcreator.evilhunter.entity.ErrorEntity;
import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.FinalBossEntity;
import net.mcreator.evilhunter.entity.FlyingHeadEntity;
import net.mcreator.evilhunter.entity.HunterEntity;
import net.mcreator.evilhunter.entity.HunterFollowEntity;
import net.mcreator.evilhunter.entity.LaserEntity;
import net.mcreator.evilhunter.entity.LiftEntity;
import net.mcreator.evilhunter.entity.MovingPlatformEntity;
import net.mcreator.evilhunter.entity.RitualItemEntity;
import net.mcreator.evilhunter.entity.SaverEntity;
import net.mcreator.evilhunter.entity.SeveredPartEntity;
import net.mcreator.evilhunter.entity.SoulEntity;
import net.mcreator.evilhunter.entity.SphereEntity;
import net.mcreator.evilhunter.entity.StalkerPartEntity;
import net.mcreator.evilhunter.entity.TwixPeekerEntity;
import net.mcreator.evilhunter.entity.TwixStalkerEntity;
import net.mcreator.evilhunter.entity.VoidChaserEntity;
import net.mcreator.evilhunter.entity.WatcherEntity;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.animal.Pig;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class EvilhunterModEntities {
	/**
	 * Declared before the type fields so that it is non-null when their static initializers call
	 * register. The register must also be attached to the mod event bus, or none of these types
	 * exist.
	 */
	public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "evilhunter");
	/**
	 * The hunter-family types use MobCategory.MONSTER, an update interval of 3 and a tracking
	 * range of 1000. They pass the same constructor to setCustomClientFactory, which Forge's
	 * client side uses to build the entity, so changing the constructor reference means changing
	 * both places.
	 */
	public static final RegistryObject<EntityType<EvilHunterEntity>> EVIL_HUNTER = register("evil_hunter",
			EntityType.Builder.<EvilHunterEntity>m_20704_(EvilHunterEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(1000).setUpdateInterval(3).setCustomClientFactory(EvilHunterEntity::new).m_20719_().m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<EvilHunterShadowEntity>> EVIL_HUNTER_SHADOW = register("evil_hunter_shadow",
			EntityType.Builder.<EvilHunterShadowEntity>m_20704_(EvilHunterShadowEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(1000).setUpdateInterval(3).setCustomClientFactory(EvilHunterShadowEntity::new).m_20719_().m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<HunterFollowEntity>> HUNTER_FOLLOW = register("hunter_follow",
			EntityType.Builder.<HunterFollowEntity>m_20704_(HunterFollowEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(1000).setUpdateInterval(3).setCustomClientFactory(HunterFollowEntity::new).m_20719_().m_20699_(0.6f, 1.8f));
	/**
	 * SAVER keeps the hunter settings except for a tracking range of 64.
	 */
	public static final RegistryObject<EntityType<SaverEntity>> SAVER = register("saver",
			EntityType.Builder.<SaverEntity>m_20704_(SaverEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).setCustomClientFactory(SaverEntity::new).m_20719_().m_20699_(0.6f, 1.8f));
	/**
	 * HUNTER's chain leaves out the no-argument builder call that EVIL_HUNTER and most other
	 * entries make just before the final (0.6f, 1.8f) call, so the lines are not interchangeable
	 * when copying one.
	 */
	public static final RegistryObject<EntityType<HunterEntity>> HUNTER = register("hunter",
			EntityType.Builder.<HunterEntity>m_20704_(HunterEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(1000).setUpdateInterval(3).setCustomClientFactory(HunterEntity::new).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<CryingWomanEntity>> CRYING_WOMAN = register("crying_woman",
			EntityType.Builder.<CryingWomanEntity>m_20704_(CryingWomanEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(1000).setUpdateInterval(3).setCustomClientFactory(CryingWomanEntity::new).m_20719_().m_20699_(0.6f, 1.8f));
	/**
	 * FLYING_HEAD, RITUAL_ITEM and SOUL are MISC types with an update interval of 1, so the server
	 * refreshes them every tick instead of every third.
	 */
	public static final RegistryObject<EntityType<FlyingHeadEntity>> FLYING_HEAD = register("flying_head",
			EntityType.Builder.<FlyingHeadEntity>m_20704_(FlyingHeadEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(1000).setUpdateInterval(1).setCustomClientFactory(FlyingHeadEntity::new).m_20719_().m_20699_(1f, 1f));
	public static final RegistryObject<EntityType<RitualItemEntity>> RITUAL_ITEM = register("ritual_item",
			EntityType.Builder.<RitualItemEntity>m_20704_(RitualItemEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(128).setUpdateInterval(1).setCustomClientFactory(RitualItemEntity::new).m_20719_().m_20699_(0.4f, 0.4f));
	public static final RegistryObject<EntityType<SoulEntity>> SOUL = register("soul",
			EntityType.Builder.<SoulEntity>m_20704_(SoulEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(128).setUpdateInterval(1).setCustomClientFactory(SoulEntity::new).m_20719_().m_20699_(0.6f, 1.2f));
	/**
	 * DOPPELGANGER, WATCHER, DIMENSION_HUNTER, VOID_CHASER, both Twix types, CANNIBAL_PIG and
	 * STALKER_PART register no custom client factory.
	 */
	public static final RegistryObject<EntityType<DoppelgangerEntity>> DOPPELGANGER = register("doppelganger",
			EntityType.Builder.<DoppelgangerEntity>m_20704_(DoppelgangerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(1000).setUpdateInterval(3).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<WatcherEntity>> WATCHER = register("watcher",
			EntityType.Builder.<WatcherEntity>m_20704_(WatcherEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(128).setUpdateInterval(2).m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<DimensionHunterEntity>> DIMENSION_HUNTER = register("dimension_hunter",
			EntityType.Builder.<DimensionHunterEntity>m_20704_(DimensionHunterEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(256).setUpdateInterval(2).m_20719_().m_20699_(0.6f, 1.8f));
	public static final RegistryObject<EntityType<VoidChaserEntity>> VOID_CHASER = register("void_chaser",
			EntityType.Builder.<VoidChaserEntity>m_20704_(VoidChaserEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(256).setUpdateInterval(2).m_20719_().m_20699_(0.6f, 1.8f));
	/**
	 * The two Twix types share the (1.1f, 5.5f) pair, a tracking range of 80 and an interval of 2.
	 */
	public static final RegistryObject<EntityType<TwixStalkerEntity>> TWIX_STALKER = register("twix_stalker",
			EntityType.Builder.<TwixStalkerEntity>m_20704_(TwixStalkerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(80).setUpdateInterval(2).m_20699_(1.1f, 5.5f));
	public static final RegistryObject<EntityType<TwixPeekerEntity>> TWIX_PEEKER = register("twix_peeker",
			EntityType.Builder.<TwixPeekerEntity>m_20704_(TwixPeekerEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(80).setUpdateInterval(2).m_20699_(1.1f, 5.5f));
	/**
	 * LASER, SPHERE and STALKER_PART turn velocity updates off, so the server does not send their
	 * motion to clients.
	 */
	public static final RegistryObject<EntityType<LaserEntity>> LASER = register("laser",
			EntityType.Builder.<LaserEntity>m_20704_(LaserEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(false).setTrackingRange(96).setUpdateInterval(4).setCustomClientFactory(LaserEntity::new).m_20719_().m_20699_(0.6f, 0.6f));
	/**
	 * CANNIBAL_PIG is the only CREATURE type. Its attributes come from the vanilla Pig class in
	 * registerAttributes.
	 */
	public static final RegistryObject<EntityType<CannibalPigEntity>> CANNIBAL_PIG = register("cannibal_pig",
			EntityType.Builder.<CannibalPigEntity>m_20704_(CannibalPigEntity::new, MobCategory.CREATURE).setShouldReceiveVelocityUpdates(true).setTrackingRange(64).setUpdateInterval(3).m_20699_(0.9f, 0.9f));
	public static final RegistryObject<EntityType<ErrorEntity>> ERROR = register("error",
			EntityType.Builder.<ErrorEntity>m_20704_(ErrorEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(96).setUpdateInterval(1).setCustomClientFactory(ErrorEntity::new).m_20719_().m_20699_(0.6f, 2f));
	public static final RegistryObject<EntityType<FinalBossEntity>> FINAL_BOSS = register("final_boss",
			EntityType.Builder.<FinalBossEntity>m_20704_(FinalBossEntity::new, MobCategory.MONSTER).setShouldReceiveVelocityUpdates(true).setTrackingRange(128).setUpdateInterval(2).setCustomClientFactory(FinalBossEntity::new).m_20719_().m_20699_(0.9f, 2f));
	public static final RegistryObject<EntityType<SphereEntity>> SPHERE = register("sphere",
			EntityType.Builder.<SphereEntity>m_20704_(SphereEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(false).setTrackingRange(128).setUpdateInterval(2).setCustomClientFactory(SphereEntity::new).m_20719_().m_20699_(0.9f, 1.2f));
	public static final RegistryObject<EntityType<StalkerPartEntity>> STALKER_PART = register("stalker_part",
			EntityType.Builder.<StalkerPartEntity>m_20704_(StalkerPartEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(false).setTrackingRange(64).setUpdateInterval(3).m_20699_(0.6f, 0.6f));
	public static final RegistryObject<EntityType<MovingPlatformEntity>> MOVING_PLATFORM = register("moving_platform",
			EntityType.Builder.<MovingPlatformEntity>m_20704_(MovingPlatformEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(256).setUpdateInterval(1).setCustomClientFactory(MovingPlatformEntity::new).m_20719_().m_20699_(7f, 1f));
	public static final RegistryObject<EntityType<SeveredPartEntity>> SEVERED_PART = register("severed_part",
			EntityType.Builder.<SeveredPartEntity>m_20704_(SeveredPartEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(128).setUpdateInterval(1).setCustomClientFactory(SeveredPartEntity::new).m_20719_().m_20699_(0.7f, 0.7f));
	public static final RegistryObject<EntityType<LiftEntity>> LIFT = register("lift",
			EntityType.Builder.<LiftEntity>m_20704_(LiftEntity::new, MobCategory.MISC).setShouldReceiveVelocityUpdates(true).setTrackingRange(128).setUpdateInterval(1).setCustomClientFactory(LiftEntity::new).m_20719_().m_20699_(0.9f, 0.2f));

	/**
	 * The builder is captured by the supplier and is not finished until the register invokes it.
	 * Passing the same string keeps the finished type's name identical to its registry key.
	 */
	private static <T extends Entity> RegistryObject<EntityType<T>> register(String registryname, EntityType.Builder<T> entityTypeBuilder) {
		return REGISTRY.register(registryname, () -> entityTypeBuilder.m_20712_(registryname));
	}

	@SubscribeEvent
	public static void init(FMLCommonSetupEvent event) {
		// Common setup handlers can run in parallel with other mods, so enqueueWork queues these
		// calls to run later on the main thread, one after another in this order. Only twelve of
		// the types get an init call here; the rest have no setup step in this class.
		event.enqueueWork(() -> {
			EvilHunterEntity.init();
			EvilHunterShadowEntity.init();
			HunterFollowEntity.init();
			SaverEntity.init();
			HunterEntity.init();
			CryingWomanEntity.init();
			FlyingHeadEntity.init();
			RitualItemEntity.init();
			SoulEntity.init();
			DimensionHunterEntity.init();
			TwixStalkerEntity.init();
			TwixPeekerEntity.init();
		});
	}

	/**
	 * Fires on the mod bus after entity registration, which is why get() on each handle resolves
	 * here. Each put hands over the finished attribute set for one type. Nineteen types appear;
	 * RITUAL_ITEM, SOUL, STALKER_PART, MOVING_PLATFORM and SEVERED_PART get no entry from this
	 * handler. A new living type needs a line here, or it has no attribute set when spawned.
	 */
	@SubscribeEvent
	public static void registerAttributes(EntityAttributeCreationEvent event) {
		event.put(EVIL_HUNTER.get(), EvilHunterEntity.createAttributes().m_22265_());
		event.put(EVIL_HUNTER_SHADOW.get(), EvilHunterShadowEntity.createAttributes().m_22265_());
		event.put(HUNTER_FOLLOW.get(), HunterFollowEntity.createAttributes().m_22265_());
		event.put(SAVER.get(), SaverEntity.createAttributes().m_22265_());
		event.put(HUNTER.get(), HunterEntity.createAttributes().m_22265_());
		event.put(CRYING_WOMAN.get(), CryingWomanEntity.createAttributes().m_22265_());
		event.put(FLYING_HEAD.get(), FlyingHeadEntity.createAttributes().m_22265_());
		// DOPPELGANGER takes its attribute builder from m_34328_, reached through
		// DoppelgangerEntity, rather than from a createAttributes call.
		event.put(DOPPELGANGER.get(), DoppelgangerEntity.m_34328_().m_22265_());
		event.put(WATCHER.get(), WatcherEntity.createAttributes().m_22265_());
		event.put(DIMENSION_HUNTER.get(), DimensionHunterEntity.createAttributes().m_22265_());
		event.put(VOID_CHASER.get(), VoidChaserEntity.createAttributes().m_22265_());
		event.put(TWIX_STALKER.get(), TwixStalkerEntity.createAttributes().m_22265_());
		event.put(TWIX_PEEKER.get(), TwixPeekerEntity.createAttributes().m_22265_());
		event.put(FINAL_BOSS.get(), FinalBossEntity.createAttributes().m_22265_());
		event.put(LASER.get(), LaserEntity.createAttributes().m_22265_());
		event.put(ERROR.get(), ErrorEntity.createAttributes().m_22265_());
		// CANNIBAL_PIG uses the static attribute builder of the vanilla Pig class, so it gets the
		// same attribute set as a vanilla pig.
		event.put(CANNIBAL_PIG.get(), Pig.m_29503_().m_22265_());
		event.put(SPHERE.get(), SphereEntity.createAttributes().m_22265_());
		event.put(LIFT.get(), LiftEntity.createAttributes().m_22265_());
	}
}
