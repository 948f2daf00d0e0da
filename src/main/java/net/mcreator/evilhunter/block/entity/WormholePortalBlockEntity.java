/*
 * Holds the teleport destination of a wormhole portal and plays its Open GeckoLib animation.
 * WormholePortalBlock writes the target with setTarget and reads it back through the getters. The
 * three coordinates are saved to NBT and restored from it under targetX, targetY and targetZ, and
 * the update tag sent to clients is built from that same saved data.
 */
package net.mcreator.evilhunter.block.entity;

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

public class WormholePortalBlockEntity extends BlockEntity implements GeoBlockEntity {

    private static final RawAnimation OPEN =
            RawAnimation.begin().then("Open", Animation.LoopType.HOLD_ON_LAST_FRAME);

    private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);
    /**
     * These read as 0.0 until setTarget or m_142466_ assigns them.
     */
    private double targetX, targetY, targetZ;

    public WormholePortalBlockEntity(BlockPos pos, BlockState state) {
        super(EvilhunterModBlockEntities.WORMHOLE_PORTAL.get(), pos, state);
    }

    /* ── Destino ──────────────────────────────────────────── */
    public void setTarget(double x, double y, double z) {
        // This only changes memory; the caller must mark the block entity as changed, as
        // WormholePortalBlock does with m_6596_, so that the new values are saved.
        this.targetX = x;
        this.targetY = y;
        this.targetZ = z;
    }

    public double getTargetX() { return targetX; }
    public double getTargetY() { return targetY; }
    public double getTargetZ() { return targetZ; }

    /* ── NBT ──────────────────────────────────────────────── */
    @Override
    public void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // These keys must match the ones read back in m_142466_.
        tag.m_128347_("targetX", targetX);
        tag.m_128347_("targetY", targetY);
        tag.m_128347_("targetZ", targetZ);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A key that is missing from the tag reads as 0.0, which is the same as the field
        // defaults.
        targetX = tag.m_128459_("targetX");
        targetY = tag.m_128459_("targetY");
        targetZ = tag.m_128459_("targetZ");
    }

    /* ── Sync ─────────────────────────────────────────────── */
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // The packet carries the update tag from m_5995_, so clients get the target coordinates
        // too.
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    @Override
    public CompoundTag m_5995_() {
        // m_187480_ includes the fields written in m_183515_, so the update tag carries targetX,
        // targetY and targetZ.
        return this.m_187480_();
    }

    /* ── GeckoLib ─────────────────────────────────────────── */
    @Override
    public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
        // This is the same Open controller as in PortalBlockEntity: no transition, and it holds on
        // the last frame.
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
        // The cast goes through Packet<?> only to fit the return type of m_58483_.
        return (Packet<ClientGamePacketListener>)
                (Packet<?>) this.getUpdatePacket();
    }
}
