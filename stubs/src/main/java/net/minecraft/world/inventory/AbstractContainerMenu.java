// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> type;
    public final int f_38840_; // containerId
    public final List<Slot> f_38839_ = new ArrayList<>(); // slots

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.type = type;
        this.f_38840_ = containerId;
    }

    /** getType: what NetworkHooks.openScreen rebuilds the menu from on the client. */
    public MenuType<?> m_6772_() {
        return type;
    }

    /** broadcastChanges: client and server share one JVM, nothing to send. */
    public void m_38946_() {
    }

    /** addSlot: the next slot number is the slot's. */
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /**
     * moveItemStackTo: moves the stack into slots start..end-1 (from the end when reverse), first onto
     * stacks of the same item and tag, then into empty slots; true when any of it moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        for (int pass = 0; pass < 2 && !stack.m_41619_(); pass++)
            for (int k = 0; k < end - start && !stack.m_41619_(); k++) {
                Slot slot = f_38839_.get(reverse ? end - 1 - k : start + k);
                ItemStack in = slot.m_7993_();
                if (pass == 0 && !in.m_41619_() && in.m_150930_(stack.m_41720_()) && in.m_41773_() == stack.m_41773_() && in.m_41784_().equals(stack.m_41784_())) {
                    int n = Math.min(stack.m_41613_(), in.m_41741_() - in.m_41613_());
                    if (n > 0) {
                        in.m_41764_(in.m_41613_() + n);
                        stack.m_41774_(n);
                        slot.m_6654_();
                        moved = true;
                    }
                } else if (pass == 1 && in.m_41619_()) {
                    ItemStack put = stack.m_41777_();
                    put.m_41764_(Math.min(stack.m_41613_(), put.m_41741_()));
                    stack.m_41774_(put.m_41613_());
                    slot.m_5852_(put);
                    moved = true;
                }
            }
        return moved;
    }

    public abstract boolean m_6875_(Player player); // stillValid

    public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack
}
