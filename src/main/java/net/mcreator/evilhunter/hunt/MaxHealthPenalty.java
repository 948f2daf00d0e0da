package net.mcreator.evilhunter.hunt;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The jumpscare's permanent punishment: every catch shrinks the player's max health by 4, stacking.
 * The attribute modifier is rebuilt from a persisted counter (PlayerPersisted NBT, so it survives logout
 * and death) on login and respawn; health is clamped down to the new maximum.
 */
@Mod.EventBusSubscriber
public final class MaxHealthPenalty {
	/**
	 * A fixed UUID lets reapply() replace the modifier instead of adding another each time.
	 */
	private static final UUID ID = UUID.fromString("b6b0f4d2-3e91-4a77-9c2e-7a1e5d0c8f31");
	private static final String KEY = "evilhunter_max_health_penalty";
	private static final double PER = 4.0;
	/** Max health never drops below this. */
	private static final double MIN_MAX = 4.0;

	private MaxHealthPenalty() {
	}

	private static CompoundTag persisted(Player player) {
		CompoundTag data = player.getPersistentData();
		// Kept under PERSISTED_NBT_TAG, which Forge copies to the new player entity after death.
		if (!data.m_128441_(Player.PERSISTED_NBT_TAG))
			data.m_128365_(Player.PERSISTED_NBT_TAG, new CompoundTag());
		return data.m_128469_(Player.PERSISTED_NBT_TAG);
	}

	public static int stacks(Player player) {
		return persisted(player).m_128451_(KEY);
	}

	private static void setStacks(Player player, int count) {
		// The counter never goes below 0.
		persisted(player).m_128405_(KEY, Math.max(0, count));
	}

	/** One stack per jumpscare catch. */
	public static void apply(ServerPlayer player) {
		// The counter keeps growing past the floor. Base 20 with 6 stacks is clamped to max 4; one
		// restore leaves 5 stacks, still max 4.
		setStacks(player, stacks(player) + 1);
		reapply(player);
	}

	/** Return one stack of lost max health; health is restored to the new max. */
	public static boolean restore(ServerPlayer player) {
		int count = stacks(player);
		if (count <= 0)
			return false;
		setStacks(player, count - 1);
		reapply(player);
		// A full heal after restoring, unlike reapply(), which only lowers health.
		player.m_21153_(player.m_21233_()); // full heal at the new maximum
		return true;
	}

	/** Rebuild the addition modifier from the counter. Safe to call any time. */
	public static void reapply(ServerPlayer player) {
		AttributeInstance attribute = player.m_21051_(Attributes.f_22276_);
		if (attribute == null)
			return;
		attribute.m_22120_(ID); // removeModifier by uuid: guaranteed no duplicates
		int count = stacks(player);
		if (count > 0) {
			double amount = -PER * count;
			// Only the base value is counted. Base 20 with 5 stacks gives -20, leaving 0 < 4, so
			// the amount becomes 4 - 20 = -16 and max health is 4.
			if (attribute.m_22115_() + amount < MIN_MAX) // never push max health below the floor
				amount = MIN_MAX - attribute.m_22115_();
			attribute.m_22118_(new AttributeModifier(ID, "evilhunter_max_health_penalty", amount, AttributeModifier.Operation.ADDITION));
		}
		// Current health may not exceed the new maximum.
		if (player.m_21223_() > player.m_21233_())
			player.m_21153_(player.m_21233_());
	}

	@SubscribeEvent
	public static void onLogin(PlayerEvent.PlayerLoggedInEvent e) {
		// The modifier is rebuilt here from the stored counter.
		if (e.getEntity() instanceof ServerPlayer sp)
			reapply(sp);
	}

	@SubscribeEvent
	public static void onRespawn(PlayerEvent.PlayerRespawnEvent e) {
		if (e.getEntity() instanceof ServerPlayer sp)
			reapply(sp);
	}
}
