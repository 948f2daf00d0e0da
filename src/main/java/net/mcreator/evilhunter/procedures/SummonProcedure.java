/*
 * Starts the "Start" animation on a SaverEntity when given one; null or any other entity is
 * ignored.
 */
package net.mcreator.evilhunter.procedures;

import net.mcreator.evilhunter.entity.SaverEntity;
import net.minecraft.world.entity.Entity;

public class SummonProcedure {
	public static void execute(Entity entity) {
		if (entity == null)
			return;
		if (entity instanceof SaverEntity) {
			((SaverEntity) entity).setAnimation("Start");
		}
	}
}
