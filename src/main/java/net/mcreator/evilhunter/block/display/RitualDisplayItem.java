/*
 * Makes the ritual altar's block item a GeckoLib item. initializeClient hands Forge an item
 * renderer that is built lazily, and the single animation controller keeps the model looping its
 * idle clip, with the animation state held in the per-instance cache.
 */
package net.mcreator.evilhunter.block.display;

import java.util.function.Consumer;

import net.mcreator.evilhunter.block.renderer.RitualDisplayItemRenderer;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.core.animatable.instance.AnimatableInstanceCache;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.util.GeckoLibUtil;

/**
 * Block item of the ritual altar, drawn in hand and in inventories by its GeckoLib item renderer.
 */
public class RitualDisplayItem extends BlockItem implements GeoItem {
	/**
	 * Built once and shared by every controller; it loops, so the clip repeats instead of ending.
	 */
	private static final RawAnimation IDLE = RawAnimation.begin().thenLoop("idle");
	/**
	 * GeckoLib keeps this item's animation state here; getAnimatableInstanceCache must return this
	 * same object each time.
	 */
	private final AnimatableInstanceCache cache = GeckoLibUtil.createInstanceCache(this);

	public RitualDisplayItem(Block block, Properties settings) {
		super(block, settings);
	}

	@Override
	public void initializeClient(Consumer<IClientItemExtensions> consumer) {
		super.initializeClient(consumer);
		consumer.accept(new IClientItemExtensions() {
			// Built on first use, so the renderer class is only touched on the client.
			private RitualDisplayItemRenderer renderer;

			@Override
			public BlockEntityWithoutLevelRenderer getCustomRenderer() {
				if (renderer == null)
					renderer = new RitualDisplayItemRenderer();
				return renderer;
			}
		});
	}

	@Override
	public void registerControllers(AnimatableManager.ControllerRegistrar controllers) {
		// A transition of 0 ticks switches to idle at once, and the predicate returns the same
		// clip on every call.
		controllers.add(new AnimationController<>(this, "controller", 0, state -> state.setAndContinue(IDLE)));
	}

	@Override
	public AnimatableInstanceCache getAnimatableInstanceCache() {
		return cache;
	}
}
