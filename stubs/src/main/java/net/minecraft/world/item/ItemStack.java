// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.ItemLike;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Damage and enchantments are fields beside the tag, not entries inside it as in the game, so the
 * tag that m_41784_ returns never holds them.
 */
public final class ItemStack {
    private static final Item AIR = new Item(new Item.Properties());
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null, 0);

    private final Item item;
    private int count;
    private int damage;
    private CompoundTag tag;
    private final Map<Enchantment, Integer> enchantments = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? null : item.m_5456_();
        this.count = count;
    }

    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == AIR || count <= 0;
    }

    public Item m_41720_() {
        return m_41619_() ? AIR : item;
    }

    public boolean m_150930_(Item other) {
        return m_41720_() == other;
    }

    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    public void m_41764_(int n) {
        if (this != f_41583_) count = n;
    }

    public void m_41774_(int n) {
        m_41764_(count - n);
    }

    public int m_41741_() {
        return m_41720_().maxStackSize;
    }

    public ItemStack m_41777_() {
        if (m_41619_()) return f_41583_;
        ItemStack copy = new ItemStack(item, count);
        copy.damage = damage;
        copy.tag = tag == null ? null : tag.m_6426_();
        copy.enchantments.putAll(enchantments);
        return copy;
    }

    public CompoundTag m_41784_() {
        if (this == f_41583_) return new CompoundTag(); // the shared empty stack keeps nothing
        if (tag == null) tag = new CompoundTag();
        return tag;
    }

    public int m_41773_() {
        return damage;
    }

    public void m_41721_(int d) {
        if (this != f_41583_) damage = Math.max(0, d);
    }

    public int m_41776_() {
        return m_41720_().maxDamage;
    }

    /** hurtAndBreak: adds damage; at the item's max damage one item breaks. Creative players take none. */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unbreaking is not applied and there is no client-side check, unlike the game.
        if (m_41619_() || m_41776_() <= 0) return;
        if (entity instanceof Player p && p.m_150110_().f_35937_) return;
        damage += amount;
        if (damage >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            damage = 0;
        }
    }

    /** enchant: sets the level. */
    public void m_41663_(Enchantment e, int level) {
        if (this != f_41583_) enchantments.put(e, level);
    }

    /** The stack's own map of enchantments. */
    public Map<Enchantment, Integer> getAllEnchantments() {
        return enchantments;
    }

    public int getEnchantmentLevel(Enchantment e) {
        return enchantments.getOrDefault(e, 0);
    }

    /** save: id (registry name), Count, Damage, tag. */
    public CompoundTag m_41739_(CompoundTag out) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        out.m_128359_("id", id == null ? "" : id.toString());
        out.m_128344_("Count", (byte) m_41613_());
        // Enchantments are not written, so a stack read back by m_41712_ has none.
        out.m_128405_("Damage", damage);
        if (tag != null) out.m_128365_("tag", tag.m_6426_());
        return out;
    }

    /** of: reads what m_41739_ wrote; an unknown id gives the empty stack. */
    public static ItemStack m_41712_(CompoundTag in) {
        String id = in.m_128461_("id");
        Item item = id.isEmpty() ? null : ForgeRegistries.ITEMS.getValue(new ResourceLocation(id));
        if (item == null) return f_41583_;
        ItemStack stack = new ItemStack(item, in.m_128445_("Count"));
        stack.damage = in.m_128451_("Damage");
        if (in.m_128441_("tag")) stack.tag = in.m_128469_("tag").m_6426_();
        return stack;
    }
}
