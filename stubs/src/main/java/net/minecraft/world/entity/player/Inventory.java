// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.Container;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

/** Slots 0-35 main (0-8 hotbar), 36-39 armour (feet, legs, chest, head: the player's worn items), 40 offhand. */
public class Inventory implements Container {
    private static final EquipmentSlot[] ARMOR = {EquipmentSlot.FEET, EquipmentSlot.LEGS, EquipmentSlot.CHEST, EquipmentSlot.HEAD};
    public final List<ItemStack> f_35974_ = slots(36);
    public final List<ItemStack> f_35976_ = slots(1);
    public int f_35977_; // selected hotbar slot
    public final Player f_35978_; // player

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    private static List<ItemStack> slots(int n) {
        List<ItemStack> l = new ArrayList<>(n);
        for (int i = 0; i < n; i++) l.add(ItemStack.f_41583_);
        return l;
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + ARMOR.length + f_35976_.size();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        if (slot < 0 || slot >= m_6643_()) return ItemStack.f_41583_;
        if (slot < 36) return f_35974_.get(slot);
        if (slot < 40) return f_35978_.m_6844_(ARMOR[slot - 36]);
        return f_35976_.get(0);
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        if (stack == null) stack = ItemStack.f_41583_;
        if (slot < 0 || slot >= m_6643_()) return;
        if (slot < 36) f_35974_.set(slot, stack);
        else if (slot < 40) f_35978_.m_8061_(ARMOR[slot - 36], stack);
        else f_35976_.set(0, stack);
    }

    /** setChanged: nothing watches the count of changes here. */
    @Override
    public void m_6596_() {
    }

    /** stillValid: while the owner is in the world and within 8 blocks of the player. */
    @Override
    public boolean m_6542_(Player player) {
        return !f_35978_.m_213877_() && f_35978_.m_20280_(player) <= 64.0;
    }

    /** add: fills matching stacks, then empty main slots; true when all of it was taken (the stack shrinks by what went in). */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            ItemStack s = f_35974_.get(i);
            if (!s.m_41619_() && s.m_150930_(stack.m_41720_()) && s.m_41773_() == stack.m_41773_()
                    && s.m_41784_().equals(stack.m_41784_())) {
                int move = Math.min(stack.m_41613_(), s.m_41741_() - s.m_41613_());
                if (move > 0) {
                    s.m_41764_(s.m_41613_() + move);
                    stack.m_41774_(move);
                }
            }
        }
        for (int i = 0; i < f_35974_.size() && !stack.m_41619_(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                ItemStack s = stack.m_41777_();
                s.m_41764_(Math.min(stack.m_41613_(), s.m_41741_()));
                f_35974_.set(i, s);
                stack.m_41774_(s.m_41613_());
            }
        }
        return stack.m_41619_();
    }

    /** tick: each held stack's item gets its inventoryTick (the player's tick calls this). */
    public void m_36068_() {
        for (int i = 0; i < m_6643_(); i++) {
            ItemStack s = m_8020_(i);
            if (!s.m_41619_())
                s.m_41720_().m_6883_(s, f_35978_.m_9236_(), f_35978_, i, i == f_35977_);
        }
    }
}
