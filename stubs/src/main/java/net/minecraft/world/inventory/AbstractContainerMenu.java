// Stand-in of the host's API for building and running the mod here.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    private final MenuType<?> type;
    public final int f_38840_; // containerId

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

    public abstract boolean m_6875_(Player player); // stillValid

    public abstract ItemStack m_7648_(Player player, int index); // quickMoveStack
}
