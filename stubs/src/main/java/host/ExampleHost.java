// Stand-in of the host's API for building and running the mod here.
package host;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.items.ItemHandlerHelper;
import org.lwjgl.glfw.GLFW;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.DefaultAttributes;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterDimensionSpecialEffectsEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The example host: does what Minecraft and Forge do for the mod on the class path. It loads the
 * mod, fires the loading events, starts an integrated server and client with one player who logs
 * in, then takes lines: "/command" runs as that player, "tick N" runs N ticks.
 */
public final class ExampleHost {
    public final ModLoader loader;
    public final MinecraftServer server;
    public final Minecraft client;
    public final ServerPlayer player;
    private List<String> lastGui = List.of();

    private ExampleHost(File dir) throws Exception {
        Bootstrap.m_135870_();
        client = new Minecraft(dir, "en_us");
        loader = new ModLoader().load();
        List<String> registered = new ArrayList<>();
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            ModLoader.postMod(new RegisterEvent(registry));
            registered.add(registry.getKeys().stream().filter(k -> loader.modIds.contains(k.m_135827_())).count() + " " + registry.getName());
        }
        Out.line("[host] loaded " + loader.modIds + ": " + loader.subscribers.size() + " event subscribers; registered " + String.join(", ", registered));
        ModLoader.postMod(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        ModLoadingContext.get().getConfigs().forEach(config -> config.load(new File(dir, "config").toPath()));
        ModLoader.postMod(new FMLCommonSetupEvent());

        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
        ModLoader.postMod(new EntityRenderersEvent.RegisterRenderers(renderers));
        client.m_91290_().createRenderers(renderers);
        ModLoader.postMod(new RegisterKeyMappingsEvent(new ArrayList<KeyMapping>()));
        ModLoader.postMod(new RegisterParticleProvidersEvent(new HashMap<ParticleType<?>, java.util.function.Function<net.minecraft.client.particle.SpriteSet, ? extends net.minecraft.client.particle.ParticleProvider<?>>>()));
        ModLoader.postMod(new RegisterDimensionSpecialEffectsEvent(DimensionSpecialEffects.EFFECTS));
        ModLoader.postMod(new FMLClientSetupEvent());

        server = new MinecraftServer(dir);
        ServerLifecycleHooks.setCurrentServer(server);
        player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        login();
    }

    /** The player joins on a new connection: listed and in its level, the client joins, PlayerLoggedInEvent. */
    private void login() {
        player.m_146912_();
        player.f_8906_ = new ServerGamePacketListenerImpl(player);
        server.m_6846_().placeNewPlayer(player);
        client.join(player);
        ModLoader.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Out.line("[host] Player logged in at " + (int) player.m_20185_() + " " + (int) player.m_20186_() + " " + (int) player.m_20189_());
    }

    /**
     * The player quits: its connection closes (nothing more if the server has already disconnected it).
     * The same player object, with its data, logs in again on relogin (as if saved and loaded).
     */
    private void logout() {
        player.f_8906_.onDisconnect();
    }

    /** Loads the mod and logs the player in; files (config) go under dir. */
    public static ExampleHost start(File dir) throws Exception {
        return new ExampleHost(dir);
    }

    /**
     * One line of input; false on "quit". "/command" runs as the player; "tick N"; "tp x y z";
     * "turn yaw pitch"; "give id [count]"; "craft id [count]" or "smelt id [count]" (the result taken, with Forge's
     * crafted or smelted event); "use" the held item; "useblock x y z"; "attack" or
     * "interact" with the nearest entity; "key K" (GLFW name or code), "hold K" and "release K" across ticks, "slot N" (hotbar), and "type text" into the
     * screen; "click N" the screen's N-th button; "mouse x y" clicks at that window pixel;
     * "take N" shift-clicks slot N of the open menu into the inventory; "place x y z id" and "break x y z" (their
     * events first), "block x y z" prints it; "relogin".
     */
    public boolean input(String line) {
        line = line.trim();
        if (line.isEmpty())
            return true;
        Out.line("> " + line);
        String[] a = line.split("\\s+");
        switch (a[0]) {
            case "quit" -> {
                return false;
            }
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "tp" -> player.m_6021_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "turn" -> {
                player.m_146922_(Float.parseFloat(a[1]));
                player.m_146926_(Float.parseFloat(a[2]));
            }
            case "give", "craft", "smelt" -> {
                Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(a[1]));
                if (item == null)
                    Out.line("[host] no item " + a[1]);
                else {
                    ItemStack stack = new ItemStack(item, a.length > 2 ? Integer.parseInt(a[2]) : 1);
                    // a result taken from a crafting grid or a furnace: Forge's event, then into the inventory
                    if (a[0].equals("craft"))
                        ModLoader.post(new PlayerEvent.ItemCraftedEvent(player, stack));
                    else if (a[0].equals("smelt"))
                        ModLoader.post(new PlayerEvent.ItemSmeltedEvent(player, stack));
                    ItemHandlerHelper.giveItemToPlayer(player, stack);
                }
            }
            case "use" -> {
                if (!ModLoader.post(new PlayerInteractEvent.RightClickItem(player, InteractionHand.MAIN_HAND)))
                    Out.line("[host] use: " + player.m_21205_().m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND).m_19089_());
            }
            case "useblock" -> {
                BlockPos pos = pos(a);
                if (!ModLoader.post(new PlayerInteractEvent.RightClickBlock(player, InteractionHand.MAIN_HAND, pos))) {
                    BlockHitResult hit = new BlockHitResult(Vec3.m_82512_(pos), Direction.UP, pos, false);
                    BlockState state = player.m_9236_().m_8055_(pos);
                    Out.line("[host] useblock: " + state.m_60734_().m_6227_(state, player.m_9236_(), pos, player, InteractionHand.MAIN_HAND, hit));
                }
            }
            case "attack", "interact" -> {
                Entity target = nearest();
                if (target == null)
                    Out.line("[host] no entity near");
                else if (a[0].equals("attack"))
                    player.m_5706_(target);
                else
                    ModLoader.post(new PlayerInteractEvent.EntityInteract(player, InteractionHand.MAIN_HAND, target));
            }
            case "key" -> {
                int key = keyCode(a[1]);
                client.keyboardHandler.press(key);
                client.keyboardHandler.release(key);
            }
            case "hold" -> client.keyboardHandler.press(keyCode(a[1]));
            case "release" -> client.keyboardHandler.release(keyCode(a[1]));
            case "slot" -> player.m_150109_().f_35977_ = Integer.parseInt(a[1]);
            case "type" -> client.keyboardHandler.type(line.substring(5));
            case "click" -> {
                Screen screen = client.f_91080_;
                List<AbstractWidget> buttons = new ArrayList<>();
                if (screen != null)
                    screen.m_6702_().forEach(w -> {
                        if (w instanceof AbstractWidget b)
                            buttons.add(b);
                    });
                int n = Integer.parseInt(a[1]);
                if (n < 0 || n >= buttons.size()) {
                    Out.line("[host] the screen has " + buttons.size() + " buttons");
                } else {
                    AbstractWidget b = buttons.get(n);
                    screen.m_6375_(b.getX() + b.getWidth() / 2.0, b.getY() + b.getHeight() / 2.0, 0);
                }
            }
            case "take" -> {
                AbstractContainerMenu menu = player.f_36096_;
                int n = Integer.parseInt(a[1]);
                if (n < 0 || n >= menu.f_38839_.size()) {
                    Out.line("[host] the open menu has " + menu.f_38839_.size() + " slots");
                } else {
                    ItemStack moved = menu.m_7648_(player, n);
                    menu.m_38946_();
                    Out.line("[host] take: " + (moved.m_41619_() ? "nothing" : moved.m_41613_() + " " + ForgeRegistries.ITEMS.getKey(moved.m_41720_())));
                }
            }
            case "place" -> {
                Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(a[4]));
                if (block == null)
                    Out.line("[host] no block " + a[4]);
                else if (!ModLoader.post(new BlockEvent.EntityPlaceEvent(player.m_9236_(), pos(a), block.m_49966_(), player)))
                    player.m_9236_().m_46597_(pos(a), block.m_49966_());
            }
            case "break" -> {
                BlockPos pos = pos(a);
                Level level = player.m_9236_();
                if (!ModLoader.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player)))
                    level.m_46597_(pos, Blocks.f_50016_.m_49966_());
            }
            case "mouse" -> {
                client.f_91067_.setPos(Double.parseDouble(a[1]), Double.parseDouble(a[2]));
                client.f_91067_.click(0);
            }
            case "relogin" -> {
                logout();
                login();
            }
            case "block" -> {
                BlockPos pos = pos(a);
                Out.line("[block] " + pos.m_123341_() + " " + pos.m_123342_() + " " + pos.m_123343_() + " " + player.m_9236_().m_8055_(pos));
            }
            default -> {
                if (line.startsWith("/"))
                    server.m_129892_().m_230957_(player.m_20203_(), line);
                else
                    Out.line("[host] unknown input: " + line);
            }
        }
        return true;
    }

    private static BlockPos pos(String[] a) {
        return new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
    }

    private Entity nearest() {
        Entity best = null;
        for (Entity e : player.m_9236_().m_6249_(player, player.m_20191_().m_82400_(16), e -> e != player))
            if (best == null || e.m_20270_(player) < best.m_20270_(player))
                best = e;
        return best;
    }

    private static int keyCode(String name) {
        if (name.matches("-?\\d+"))
            return Integer.parseInt(name);
        if (name.length() == 1)
            return Character.toUpperCase(name.charAt(0));
        try {
            return GLFW.class.getField("GLFW_KEY_" + name.toUpperCase()).getInt(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("no key " + name);
        }
    }

    /** n server ticks, each followed by a client tick and a frame; the frame's text prints when it changes. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
            List<String> gui = client.render(1f);
            if (!gui.equals(lastGui))
                Out.line("[gui] " + String.join(" | ", gui));
            lastGui = gui;
        }
    }

    public void stop() {
        logout();
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = start(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        host.tick(1);
        while ((line = in.readLine()) != null && host.input(line)) {
        }
        host.stop();
    }
}
