package net.mcreator.evilhunter.client.ending;

import net.mcreator.evilhunter.network.EndingPacket;
import net.mcreator.evilhunter.procedures.ending.Dismember;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.model.GeoModel;

/**
 * Client-side hiding of the body parts listed in {@link Dismember#PARTS} on the
 * boss and stalker GeckoLib models, driven by the ending stage and part count.
 */
@OnlyIn(Dist.CLIENT)
public final class BoneHiding {
	/**
	 * Index of the leg group in Dismember.PARTS.
	 */
	private static final int LEGS = 2;

	private BoneHiding() {
	}

	/** Sky effigy bosses hide only their legs; otherwise parts are hidden during BREAKING. */
	public static void boss(GeoModel<?> model, Entity boss) {
		if (boss != null && boss.getPersistentData().m_128471_("eh_sky_effigy")) {
			for (int part = 0; part < Dismember.PARTS.length; part++)
				for (String name : Dismember.PARTS[part])
					set(model, name, part == LEGS);
			return;
		}
		// Outside BREAKING every part is shown.
		apply(model, EndingClient.stage() == EndingPacket.Stage.BREAKING ? EndingClient.parts() : 0);
	}

	/** The stalker hides parts only during the STALKER stage. */
	public static void stalker(GeoModel<?> model) {
		apply(model, EndingClient.stage() == EndingPacket.Stage.STALKER ? EndingClient.parts() : 0);
	}

	/** Shows only the given part; every other part is hidden. */
	public static void onlyThisLimb(GeoModel<?> model, int part) {
		for (int index = 0; index < Dismember.PARTS.length; index++)
			for (String name : Dismember.PARTS[index])
				set(model, name, index != part);
	}

	/** Hides the first {@code gone} parts and shows the rest. */
	private static void apply(GeoModel<?> model, int gone) {
		for (int part = 0; part < Dismember.PARTS.length; part++)
			for (String name : Dismember.PARTS[part])
				set(model, name, part < gone);
	}

	private static void set(GeoModel<?> model, String name, boolean hide) {
		GeoBone bone = model.getBone(name).orElse(null);
		// Bones absent from a model are skipped, so models lacking a part still work.
		if (bone == null)
			return;
		bone.setHidden(hide);
		bone.setChildrenHidden(hide);
		// GoreEmitters is told about every change, including parts being shown again.
		GoreEmitters.track(bone, hide);
	}
}
