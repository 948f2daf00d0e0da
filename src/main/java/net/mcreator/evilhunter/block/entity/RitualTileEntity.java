/*
 * Block entity behind the ritual altar; it carries no saved data and exists so clients can animate
 * the block. When it loads on the server it pushes itself to clients through GeckoBlockEntitySync.
 * Its update tag and update packet are built by the inherited methods, and one GeckoLib controller
 * loops the idle clip.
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
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Block entity of the ritual altar. It keeps no data; clients need it to draw and loop the
 * altar's "idle" animation.
 */
public class RitualTileEntity extends BlockEntity implements GeoBlockEntity {
	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	/**
	 * Bound to the RITUAL registry entry, so it can only be created once that entry is registered.
	 */
	public RitualTileEntity(BlockPos pos, BlockState state) {
		super(EvilhunterModBlockEntities.RITUAL.get(), pos, state);
	}

	@Override
	public void onLoad() {
		super.onLoad();
		// The level is null before the entity is placed, and clients skip the sync because only
		// the server sends it.
		if (f_58857_ != null && !f_58857_.m_5776_())
			GeckoBlockEntitySync.sync(this);
	}

	public ClientboundBlockEntityDataPacket getUpdatePacket() {
		return ClientboundBlockEntityDataPacket.m_195640_(this);
	}

	@Override
	public CompoundTag m_5995_() {
		return this.m_187480_();
	}

	@Override
	public Packet<ClientGamePacketListener> m_58483_() {
		return (Packet<ClientGamePacketListener>) (Packet<?>) this.getUpdatePacket();
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// The same idle loop as the altar's block item, switching with no transition ticks.
		controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(IDLE)));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
