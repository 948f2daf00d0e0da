/*
 * Adds GeckoLib animation to the vanilla pig without changing its behaviour: one controller
 * switches between two looping clips depending on whether the pig is moving.
 */
package net.mcreator.evilhunter.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Pig;
import net.minecraft.world.level.Level;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * The "cursed" farm pig: a regular {@link Pig} with a GeckoLib model that walks or
 * idles, and never despawns.
 */
public class CannibalPigEntity extends Pig implements GeoEntity {

    private static final RawAnimation WALK = RawAnimation.begin().thenLoop("animation.cursedpig.walk");
    private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("animation.cursedpig.idle");
    /**
     * One cache per entity, created at construction and handed back to GeckoLib through
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public CannibalPigEntity(EntityType<? extends Pig> type, Level world) {
        super(type, world);
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar data) {
        // The 4-tick transition blends the switch between walk and idle; setAndContinue keeps the
        // chosen loop playing each time the predicate runs.
        data.add(new AnimationController<>(this, "main", 4, event ->
                event.isMoving() ? event.setAndContinue(WALK) : event.setAndContinue(IDLE)));
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public boolean m_142391_() {
        return false;
    }
}
