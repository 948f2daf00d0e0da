// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

/**
 * Keeps only stack size, durability and food from its properties; rarity and fire resistance are
 * set but never read, unlike the game's item.
 */
public class Item implements ItemLike {
    // ids of the main-hand attack damage / attack speed modifiers
    protected static final UUID f_41374_ = UUID.nameUUIDFromBytes("item attack damage".getBytes());
    protected static final UUID f_41375_ = UUID.nameUUIDFromBytes("item attack speed".getBytes());

    final int maxStackSize;
    final int maxDamage;
    final FoodProperties food;

    public Item(Properties properties) {
        maxStackSize = properties.maxStackSize;
        maxDamage = properties.maxDamage;
        food = properties.food;
    }

    @Override
    public Item m_5456_() {
        return this;
    }

    /** Forge hands the client's item extensions (custom renderer) here; drawing is a no-op, so none are kept. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {
    }

    /** use: food is eaten at once (the host has no use-duration wait); anything else passes. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (food == null) return InteractionResultHolder.m_19098_(stack);
        return InteractionResultHolder.m_19096_(m_5922_(stack, level, player));
    }

    /** finishUsingItem: a food stack loses one. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
        // Eating only takes one from the stack; no hunger or saturation is given, unlike the
        // game's eating.
        if (food != null) stack.m_41774_(1);
        return stack;
    }

    public int m_8105_(ItemStack stack) {
        // Fast food still takes 32 ticks here, where the game's takes 16.
        return food != null ? 32 : 0;
    }

    public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
    }

    /** inventoryTick, called by Inventory.m_36068_ for each held stack. */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
    }

    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) {
        return false;
    }

    public float m_8102_(ItemStack stack, BlockState state) {
        return 1.0F;
    }

    public int m_6473_() {
        return 0;
    }

    public Multimap<Attribute, AttributeModifier> m_7167_(EquipmentSlot slot) {
        return ImmutableMultimap.of();
    }

    public static class Properties {
        int maxStackSize = 64;
        int maxDamage;
        FoodProperties food;
        Rarity rarity = Rarity.COMMON;
        boolean fireResistant;

        public Properties m_41487_(int size) {
            maxStackSize = size;
            return this;
        }

        public Properties m_41503_(int durability) {
            maxDamage = durability;
            maxStackSize = 1;
            return this;
        }

        public Properties m_41486_() {
            fireResistant = true;
            return this;
        }

        public Properties m_41497_(Rarity r) {
            rarity = r;
            return this;
        }

        public Properties m_41489_(FoodProperties f) {
            food = f;
            return this;
        }
    }
}
