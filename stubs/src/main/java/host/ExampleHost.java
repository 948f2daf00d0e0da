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
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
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

    private ExampleHost(File dir) throws Exception {
        loader = new ModLoader().load();
        List<String> registered = new ArrayList<>();
        for (ForgeRegistry<?> registry : ForgeRegistries.all()) {
            ModLoader.postMod(new RegisterEvent(registry));
            registered.add(registry.getKeys().size() + " " + registry.getName());
        }
        Out.line("[host] loaded " + loader.modIds + ": " + loader.subscribers.size() + " event subscribers; registered " + String.join(", ", registered));
        ModLoader.postMod(new EntityAttributeCreationEvent(DefaultAttributes.SUPPLIERS));
        ModLoader.postMod(new FMLCommonSetupEvent());
        ModLoadingContext.get().getConfigs().forEach(config -> config.load(new File(dir, "config").toPath()));

        client = new Minecraft(dir, "en_us");
        Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
        ModLoader.postMod(new EntityRenderersEvent.RegisterRenderers(renderers));
        client.m_91290_().createRenderers(renderers);
        ModLoader.postMod(new RegisterKeyMappingsEvent(new ArrayList<KeyMapping>()));
        ModLoader.postMod(new RegisterParticleProvidersEvent(new HashMap<ParticleType<?>, java.util.function.Function<net.minecraft.client.particle.SpriteSet, ? extends net.minecraft.client.particle.ParticleProvider<?>>>()));
        Map<net.minecraft.resources.ResourceLocation, DimensionSpecialEffects> effects = DimensionSpecialEffects.EFFECTS;
        ModLoader.postMod(new RegisterDimensionSpecialEffectsEvent(effects));
        ModLoader.postMod(new FMLClientSetupEvent());

        server = new MinecraftServer(dir);
        ServerLifecycleHooks.setCurrentServer(server);
        player = new ServerPlayer(server, server.m_129783_(), new GameProfile(UUID.nameUUIDFromBytes("Player".getBytes()), "Player"));
        server.m_6846_().placeNewPlayer(player);
        client.join(player);
        ModLoader.post(new PlayerEvent.PlayerLoggedInEvent(player));
        Out.line("[host] Player logged in at " + (int) player.m_20185_() + " " + (int) player.m_20186_() + " " + (int) player.m_20189_());
    }

    /** Loads the mod and logs the player in; files (config) go under dir. */
    public static ExampleHost start(File dir) throws Exception {
        return new ExampleHost(dir);
    }

    /** One line of input: "/command", "tick N", or "quit" (false). */
    public boolean input(String line) {
        line = line.trim();
        if (line.isEmpty())
            return true;
        if (line.startsWith("/")) {
            Out.line("> " + line);
            server.m_129892_().m_230957_(player.m_20203_(), line);
        } else if (line.startsWith("tick")) {
            String[] parts = line.split("\\s+");
            tick(parts.length > 1 ? Integer.parseInt(parts[1]) : 1);
        } else if (line.equals("quit")) {
            return false;
        } else {
            Out.line("[host] unknown input: " + line);
        }
        return true;
    }

    /** n server ticks, each followed by a client tick. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            server.tick();
            client.tick();
        }
    }

    public void stop() {
        ModLoader.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        client.disconnect();
        server.m_6846_().remove(player);
        server.stop();
    }

    public static void main(String[] args) throws Exception {
        ExampleHost host = start(new File("."));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        String line;
        while ((line = in.readLine()) != null && host.input(line)) {
        }
        host.stop();
    }
}
