package net.mcreator.evilhunter.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

// Заставляет камеру игрока постепенно смотреть на указанную сущность.
// На END тика плавно доворачивает игрока к цели, а ViewportEvent.ComputeCameraAngles
// выставляет камере текущий угол игрока. Прокрутка колеса мыши глушится, пока идёт поворот.
@Mod.EventBusSubscriber(Dist.CLIENT)
public class ForcedTurnHandler {
	/**
	 * The turn never finishes by itself. It lasts until stop() is called, or until the player, the
	 * level or the tracked entity is missing.
	 */
	private static boolean active = false;
	private static int trackedId = -1;

	public static void track(int entityId) {
		active = true;
		trackedId = entityId;
	}

	public static void stop() {
		active = false;
		trackedId = -1;
	}

	public static boolean isActive() {
		return active;
	}

	@SubscribeEvent
	public static void onClientTick(TickEvent.ClientTickEvent event) {
		if (!active || event.phase != TickEvent.Phase.END)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ == null || mc.f_91073_ == null) {
			stop();
			return;
		}
		Entity e = mc.f_91073_.m_6815_(trackedId);
		if (e == null) {
			stop();
			return;
		}
		// целимся в тело (60% высоты), а не в ступни
		Vec3 eye = mc.f_91074_.m_146892_();
		Vec3 tp = e.m_20182_().m_82520_(0, e.m_20206_() * 0.6, 0);
		Vec3 d = tp.m_82546_(eye);
		double distXZ = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
		// Yaw follows the convention that 0 faces +Z, so a target at dx = -1, dz = 0 gives
		// atan2(1, 0) = 90°. A target above the eye (positive dy) gives a negative pitch.
		float desiredYaw = (float) Math.toDegrees(Math.atan2(-d.f_82479_, d.f_82481_));
		float desiredPitch = (float) -Math.toDegrees(Math.atan2(d.f_82480_, distXZ));
		// плавное доведение доли до нужного угла по каждой оси
		float k = 0.2F;
		float curYaw = mc.f_91074_.m_146908_();
		// Each tick closes 20% of the remaining gap. A 90° gap leaves 72°, then 57.6°, and about
		// 10% after 10 ticks, so the angle approaches the target but never exactly reaches it.
		float newYaw = curYaw + Mth.m_14177_(desiredYaw - curYaw) * k;
		float curPitch = mc.f_91074_.m_146909_();
		float newPitch = curPitch + (desiredPitch - curPitch) * k;
		// поворачиваем игрока и его голову к новому углу
		mc.f_91074_.m_146922_(newYaw);
		mc.f_91074_.m_5616_(newYaw);
		mc.f_91074_.m_146926_(newPitch);
	}

	// Во время поворота камера берёт ровно текущий угол игрока.
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onCamera(ViewportEvent.ComputeCameraAngles event) {
		// HIGHEST priority makes this run before other camera listeners, which can still change
		// the angles afterwards.
		if (!active)
			return;
		Minecraft mc = Minecraft.m_91087_();
		if (mc.f_91074_ != null) {
			event.setYaw(mc.f_91074_.m_146908_());
			event.setPitch(mc.f_91074_.m_146909_());
		}
	}

	// Глушим прокрутку колеса мыши, пока идёт поворот.
	@SubscribeEvent(priority = EventPriority.HIGHEST)
	public static void onMouse(InputEvent.MouseScrollingEvent event) {
		if (active)
			event.setCanceled(true);
	}
}
