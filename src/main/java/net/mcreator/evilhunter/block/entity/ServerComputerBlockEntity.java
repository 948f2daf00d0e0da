/*
 * A GeckoLib block entity that stores no data and registers no animation controllers, so it only
 * supplies the instance cache that GeckoLib asks for.
 */
package net.mcreator.evilhunter.block.entity;

import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.util.GeckoLibUtil;

public class ServerComputerBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * There is one cache per block entity, made from this instance and returned unchanged by
     * getAnimatableInstanceCache.
     */
    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

    public ServerComputerBlockEntity(BlockPos pos, BlockState state) {
        // The type comes from the SERVER_COMPUTER_ENTITY registry object, whose get() has to
        // resolve before any instance is built.
        super(EvilhunterModBlockEntities.SERVER_COMPUTER_ENTITY.get(), pos, state);
    }

    /** Sin controladores de animación. */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        // Returns the same cache on every call, so GeckoLib always finds the same animation state
        // for this block.
        return cache;
    }
}
