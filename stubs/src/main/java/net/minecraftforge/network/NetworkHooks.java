// Stand-in of the host's API for building and running the mod here.
package net.minecraftforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class NetworkHooks {
    private static int containerCounter;

    public static Packet<ClientGamePacketListener> getEntitySpawningPacket(Entity entity) {
        return new PlayMessages.SpawnEntity(entity);
    }

    /** Opens the provider's menu for the player on the server, then the client rebuilds it from its type and the position and shows its screen. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, player.m_150109_(), player);
        if (menu == null)
            return;
        player.f_36096_ = menu;
        FriendlyByteBuf extraData = new FriendlyByteBuf(Unpooled.buffer());
        extraData.m_130064_(pos);
        openOnClient(player, menu.m_6772_(), containerCounter, provider.m_5446_(), extraData);
    }

    private static <M extends AbstractContainerMenu> void openOnClient(ServerPlayer player, MenuType<M> type, int id, Component title, FriendlyByteBuf extraData) {
        Minecraft mc = Minecraft.m_91087_();
        if (mc == null || mc.f_91074_ == null || !mc.f_91074_.m_20148_().equals(player.m_20148_()))
            return;
        if (type == null) // a vanilla menu (a chest's) has no menu type or screen here: it stays open on the server only
            return;
        MenuScreens.open(type, type.create(id, mc.f_91074_.m_150109_(), extraData), title);
    }
}
