// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item.enchantment;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.item.ItemStack;

public class EnchantmentHelper {
    public static int m_44843_(Enchantment enchantment, ItemStack stack) {
        return stack.getEnchantmentLevel(enchantment);
    }

    /** getEnchantments: a copy of the stack's enchantments. */
    public static Map<Enchantment, Integer> m_44831_(ItemStack stack) {
        return new LinkedHashMap<>(stack.getAllEnchantments());
    }

    /** setEnchantments: the stack holds exactly these. */
    public static void m_44865_(Map<Enchantment, Integer> enchantments, ItemStack stack) {
        stack.getAllEnchantments().clear();
        enchantments.forEach(stack::m_41663_);
    }
}
