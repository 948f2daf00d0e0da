package net.mcreator.evilhunter.client.renderer;

import net.mcreator.evilhunter.client.RunChaseEffect;
import net.mcreator.evilhunter.entity.WatcherEntity;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.resources.ResourceLocation;

/**
 * Наблюдатель — гуманоидная модель с ДВУМЯ текстурами.
 *
 * В покое — всегда watcher.png. Только пока RunChaseEffect активен, часть наблюдателей
 * (выбор зависит от id сущности и растёт с прогрессом эффекта) резко, без плавного
 * смешивания, переключается на watcher_alt.png. С прогрессом эффекта вспышки
 * становятся чаще и короче.
 */
public class WatcherRenderer extends HumanoidMobRenderer<WatcherEntity, HumanoidModel<WatcherEntity>> {

	public static final ModelLayerLocation LAYER =
			new ModelLayerLocation(new ResourceLocation("evilhunter", "watcher"), "main");

	/**
	 * Both textures are in the same folder; only the file name differs between the calm look and
	 * the flash look.
	 */
	private static final ResourceLocation TEXTURE = new ResourceLocation("evilhunter", "textures/entities/watcher.png");
	private static final ResourceLocation TEXTURE_ALT = new ResourceLocation("evilhunter", "textures/entities/watcher_alt.png");

	public WatcherRenderer(EntityRendererProvider.Context ctx) {
		super(ctx, new WatcherModel(ctx.m_174023_(LAYER)), 0f);
		// Тень убрана.
		this.f_114477_ = 0f;
	}

	/** В покое — всегда watcher.png. Во время активного ChaseEffect появляются
	 * вспышки watcher_alt.png, которые с прогрессом эффекта становятся частыми и короткими. */
	@Override
	public ResourceLocation m_5478_(WatcherEntity entity) {
		// Outside the effect every watcher keeps the base texture, with no per-entity variation.
		if (!RunChaseEffect.isActive()) return TEXTURE;

		float p = RunChaseEffect.getProgress(); // 0 → 1 за время эффекта
		int id = entity.m_19879_();

		// Чем дальше эффект, тем больше наблюдателей начинает мигать.
		double rareChance = 0.20 + p * 0.65;
		// Fixed value in [0,1) per entity id. The multiply is done in long and floorMod keeps
		// negative products non-negative. A watcher joins the flashing set once rareChance passes
		// its value: 20% of ids at p=0, 85% at p=1.
		double r = (Math.floorMod(id * 2654435761L, 1000L)) / 1000.0;
		if (r >= rareChance) return TEXTURE;

		// Период вспышек сокращается со временем: от длинных миганий к быстрым.
		long offset = Math.floorMod(id * 1103515245L, 257L);
		// p=0 gives 150 ms and p=1 gives 30 ms. The 24 ms floor only applies if p goes past 1.05.
		long period = (long) (150.0f - p * 120.0f);
		if (period < 24L) period = 24L;
		// The flash is driven by wall-clock time rather than ticks, so it keeps running while the
		// game is paused.
		long t = (System.currentTimeMillis() + offset) % period;

		// alt показывается только 40% периода, остальное время — обычная текстура.
		return (t < period * 0.4) ? TEXTURE_ALT : TEXTURE;
	}
}
