/*
 * A GeckoLib-animated block entity with no data of its own that plays the Open animation and then
 * stays on its last frame. When it loads on a level where m_5776_ is false, it calls
 * GeckoBlockEntitySync.sync. Its update packet and update tag come from the standard block-entity
 * helpers, so clients receive its saved data.
 */
package net.mcreator.evilhunter.block.entity;

import net.mcreator.evilhunter.block.GeckoBlockEntitySync;
import net.mcreator.evilhunter.init.EvilhunterModBlockEntities;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

import software.bernie.geckolib.animatable.GeoBlockEntity;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.Animation;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.core.object.PlayState;
import software.bernie.geckolib.util.GeckoLibUtil;

public class PortalBlockEntity extends BlockEntity implements GeoBlockEntity {

    /**
     * HOLD_ON_LAST_FRAME plays Open once and then freezes on its final frame for as long as the
     * controller keeps returning CONTINUE.
     */
    private static final RawAnimation OPEN =
            RawAnimation.begin()
                    .then("Open", Animation.LoopType.HOLD_ON_LAST_FRAME);

    /**
     * GeckoLib keeps this block entity's animation state in this cache, and
     * getAnimatableInstanceCache returns it.
     */
    private final AnimatableInstanceCache cache =
            GeckoLibUtil.createInstanceCache(this);

    public PortalBlockEntity(BlockPos pos, BlockState state) {
        super(EvilhunterModBlockEntities.PORTAL.get(), pos, state);
    }

    @Override
    public void onLoad() {
        super.onLoad();
        // The level may not be set yet, so it is checked for null before m_5776_ is called on it.
        if (f_58857_ != null && !f_58857_.m_5776_())
            GeckoBlockEntitySync.sync(this);
    }

    /**
     * m_58483_ delegates here, so this method decides the packet that clients get.
     */
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // The update tag is the full result of m_187480_.
        return this.m_187480_();
    }

    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // The transition length is 0, and the handler sets OPEN on every call, so Open is always
        // the active animation.
        controllers.add(
                new AnimationController<>(this, "openController", 0, state -> {
                    state.getController().setAnimation(OPEN);
                    return PlayState.CONTINUE;
                })
        );
    }

    @Override
    public AnimatableInstanceCache getAnimatableInstanceCache() {
        return cache;
    }

    @Override
    public Packet<ClientGamePacketListener> m_58483_() {
        // The cast goes through Packet<?> to match the declared return type, and
        // ClientboundBlockEntityDataPacket is a packet for that listener.
        return (Packet<ClientGamePacketListener>) (Packet<?>) this.getUpdatePacket();
    }
}
