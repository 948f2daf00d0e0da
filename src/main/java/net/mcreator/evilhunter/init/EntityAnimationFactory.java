/*
 * Each living-entity tick, for EvilHunterEntity, EvilHunterShadowEntity, HunterFollowEntity,
 * SaverEntity and HunterEntity, moves a pending animation name from the entity's synced value into
 * its animationprocedure field. The string "undefined" means nothing is pending. Any other value
 * is handed over once: the synced value is set back to "undefined" in the same tick. The
 * annotation subscribes the class to Forge's default event bus, so the static handler needs no
 * manual hookup.
 */
package net.mcreator.evilhunter.init;

import net.mcreator.evilhunter.entity.EvilHunterEntity;
import net.mcreator.evilhunter.entity.EvilHunterShadowEntity;
import net.mcreator.evilhunter.entity.HunterEntity;
import net.mcreator.evilhunter.entity.HunterFollowEntity;
import net.mcreator.evilhunter.entity.SaverEntity;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber
public class EntityAnimationFactory {
	@SubscribeEvent
	public static void onEntityTick(LivingEvent.LivingTickEvent event) {
		if (event != null && event.getEntity() != null) {
			if (event.getEntity() instanceof EvilHunterEntity self) {
				String syncedAnimation = self.getSyncedAnimation();
				// The reset stops the same name from being handed over again on the next tick. For
				// example, synced "x" gives animationprocedure "x" and synced "undefined", and the
				// following tick changes neither.
				if (!syncedAnimation.equals("undefined")) {
					self.setAnimation("undefined");
					self.animationprocedure = syncedAnimation;
				}
			}
			if (event.getEntity() instanceof EvilHunterShadowEntity self) {
				String syncedAnimation = self.getSyncedAnimation();
				if (!syncedAnimation.equals("undefined")) {
					self.setAnimation("undefined");
					self.animationprocedure = syncedAnimation;
				}
			}
			if (event.getEntity() instanceof HunterFollowEntity self) {
				String syncedAnimation = self.getSyncedAnimation();
				if (!syncedAnimation.equals("undefined")) {
					self.setAnimation("undefined");
					self.animationprocedure = syncedAnimation;
				}
			}
			if (event.getEntity() instanceof SaverEntity self) {
				String syncedAnimation = self.getSyncedAnimation();
				if (!syncedAnimation.equals("undefined")) {
					self.setAnimation("undefined");
					self.animationprocedure = syncedAnimation;
				}
			}
			if (event.getEntity() instanceof HunterEntity self) {
				String syncedAnimation = self.getSyncedAnimation();
				if (!syncedAnimation.equals("undefined")) {
					self.setAnimation("undefined");
					self.animationprocedure = syncedAnimation;
				}
			}
		}
	}
}
