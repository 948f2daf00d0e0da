// Stand-in of the host's API for building and running the mod here.
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.Window;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import java.io.File;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import net.minecraft.CrashReport;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.DeathScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.client.renderer.RenderBuffers;
import net.minecraft.client.renderer.block.BlockRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.client.sounds.MusicManager;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.joml.Matrix4f;

/**
 * The client. One JVM and one thread: the host makes it before loading the mods, calls join(serverPlayer)
 * when the player has logged in, tick() for each client tick (after the server's) and render(partialTick)
 * for a frame; keyboardHandler and f_91067_ take the host's keys and clicks.
 */
public class Minecraft {
    private static Minecraft instance;

    public ClientLevel f_91073_, level;
    public LocalPlayer f_91074_, player;
    public Screen f_91080_;
    public final Font f_91062_ = new Font(), font = f_91062_;
    public final GameRenderer f_91063_;
    public final Options f_91066_ = new Options();
    public final MouseHandler f_91067_ = new MouseHandler();
    public final KeyboardHandler keyboardHandler = new KeyboardHandler(this);
    public final File f_91069_;

    private final Window window = new Window(854, 480, 2);
    private final RenderTarget mainTarget = new RenderTarget(854, 480);
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final SoundManager soundManager = new SoundManager();
    private final MusicManager musicManager = new MusicManager();
    private final TextureManager textureManager = new TextureManager();
    private final LanguageManager languageManager;
    private final ItemRenderer itemRenderer = new ItemRenderer();
    private final BlockRenderDispatcher blockRenderer = new BlockRenderDispatcher();
    private final EntityRenderDispatcher entityRenderDispatcher;
    private final ToastComponent toasts = new ToastComponent();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private Entity cameraEntity;
    private float frameTime;
    private boolean pause, wasAlive;

    public Minecraft(File gameDirectory, String language) {
        instance = this;
        this.f_91069_ = gameDirectory;
        this.languageManager = new LanguageManager(language);
        this.f_91063_ = new GameRenderer(this);
        this.entityRenderDispatcher = new EntityRenderDispatcher(f_91063_.m_109153_(), itemRenderer);
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public static Minecraft getInstance() {
        return m_91087_();
    }

    // ---- what the host sets when the player joins or leaves
    public void setLevel(ClientLevel level) {
        this.f_91073_ = this.level = level;
        if (f_91074_ != null && level != null) f_91074_.m_284535_(level);
    }

    public void setPlayer(LocalPlayer player) {
        this.f_91074_ = this.player = player;
        this.cameraEntity = player;
        this.wasAlive = player != null;
    }

    /** The client joins the integrated server as that server player: its level and player are made, the screen closes, LoggingIn is posted. */
    public void join(net.minecraft.server.level.ServerPlayer serverPlayer) {
        ClientLevel level = new ClientLevel(serverPlayer.m_9236_());
        setLevel(level);
        setPlayer(new LocalPlayer(level, serverPlayer));
        f_91074_.sync();
        if (f_91080_ != null) m_91152_(null);
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn());
    }

    /** Leaves the world: LoggingOut is posted, level and player go, the title screen opens. */
    public void disconnect() {
        if (f_91073_ != null) MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        setPlayer(null);
        setLevel(null);
        m_91152_(null);
    }

    // ---- parts of the client
    public SoundManager m_91106_() {
        return soundManager;
    }

    public SoundManager getSoundManager() {
        return m_91106_();
    }

    public MusicManager m_91397_() {
        return musicManager;
    }

    public Window m_91268_() {
        return window;
    }

    public Window getWindow() {
        return m_91268_();
    }

    public RenderTarget m_91385_() {
        return mainTarget;
    }

    public RenderTarget getMainRenderTarget() {
        return m_91385_();
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }

    public RenderBuffers renderBuffers() {
        return m_91269_();
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public ResourceManager m_91098_() {
        return ResourceManager.CLASS_PATH;
    }

    public LanguageManager m_91102_() {
        return languageManager;
    }

    public EntityRenderDispatcher m_91290_() {
        return entityRenderDispatcher;
    }

    public ItemRenderer m_91291_() {
        return itemRenderer;
    }

    public BlockRenderDispatcher m_91289_() {
        return blockRenderer;
    }

    public ToastComponent m_91300_() {
        return toasts;
    }

    /** The partial tick of the frame being drawn. */
    public float m_91296_() {
        return frameTime;
    }

    public boolean m_91104_() {
        return pause;
    }

    public boolean isPaused() {
        return m_91104_();
    }

    /** setCameraEntity */
    public void m_91118_(Entity entity) {
        cameraEntity = entity;
    }

    /** Runs the task on the client thread at its next tick. */
    public void m_6937_(Runnable task) {
        // Unlike the game, which runs a task at once when it is handed over on the client thread
        // outside a queued task, this stub always holds the task until the next tick() drains the
        // queue.
        tasks.add(task);
    }

    /** updateTitle */
    public void m_91341_() {
        window.m_85422_("Minecraft 1.20.1");
    }

    /** crash: the game stops with the report. */
    public static void m_91332_(CrashReport report) {
        // The game writes the crash report and ends the process; this stub prints a line and
        // throws IllegalStateException instead, so a caller can catch it and carry on.
        host.Out.line("[crash] " + report.getTitle() + ": " + report.getException());
        throw new IllegalStateException("Minecraft crashed: " + report.getTitle(), report.getException());
    }

    /** setScreen: posts ScreenEvent.Opening, closes the old screen, sizes and builds the new one. */
    public void m_91152_(Screen screen) {
        // Unlike the game, closing to null while the player is dead does not open the death screen
        // here (followPlayer opens it from tick instead), and no ScreenEvent.Closing is posted
        // before the old screen is removed.
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        ScreenEvent.Opening opening = new ScreenEvent.Opening(f_91080_, screen);
        if (MinecraftForge.EVENT_BUS.post(opening)) return;
        screen = opening.getNewScreen();
        Screen old = f_91080_;
        if (old != null && old != screen) old.removed();
        f_91080_ = screen;
        if (screen != null) {
            f_91067_.m_91602_();
            host.Out.line("[screen] open " + name(screen));
            screen.init(this, window.m_85445_(), window.m_85446_());
        } else {
            f_91067_.m_91601_();
            if (old != null) host.Out.line("[screen] close " + name(old));
        }
    }

    private static String name(Screen s) {
        String n = s.getClass().getSimpleName();
        return n.isEmpty() ? s.getClass().getName() : n;
    }

    /** One client tick: queued tasks, ClientTickEvent START, the screen, the player, sounds, ClientTickEvent END. */
    public void tick() {
        for (Runnable task; (task = tasks.poll()) != null;) task.run();
        // In this stub the pause depends only on the open screen's isPauseScreen; the game also
        // requires a single-player server that is not published to LAN.
        pause = f_91080_ != null && f_91080_.m_7043_();
        if (f_91074_ != null) {
            f_91074_.sync();
            followPlayer();
        }
        if (cameraEntity != null) f_91063_.m_109153_().setup(cameraEntity, 1f);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91080_ != null) f_91080_.m_86600_();
        if (!pause && f_91074_ != null) f_91074_.m_8119_();
        soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        if (f_91074_ != null) f_91074_.sync();
    }

    /** The client follows its player to another dimension, and shows the death screen when it dies. */
    private void followPlayer() {
        var server = net.minecraftforge.server.ServerLifecycleHooks.getCurrentServer();
        var twin = server == null ? null : server.m_6846_().m_11259_(f_91074_.m_20148_());
        if (twin != null && (f_91073_ == null || !f_91073_.m_46472_().equals(twin.m_9236_().m_46472_())))
            setLevel(new ClientLevel(twin.m_9236_()));
        boolean alive = f_91074_.m_21223_() > 0f;
        if (wasAlive && !alive) m_91152_(new DeathScreen(null, false));
        wasAlive = alive;
    }

    /**
     * One frame: camera and viewport events, the sky, the level stages and entities, then the HUD
     * (RenderGuiEvent and its overlays) and the open screen. Returns the text drawn on the GUI.
     */
    public List<String> render(float partialTick) {
        frameTime = partialTick;
        GuiGraphics g = new GuiGraphics(this, renderBuffers.m_110104_());
        List<String> text = g.recordText();
        Camera camera = f_91063_.m_109153_();
        if (f_91073_ != null && cameraEntity != null) {
            camera.setup(cameraEntity, partialTick);
            var angles = new ViewportEvent.ComputeCameraAngles(partialTick, cameraEntity.m_146908_(), cameraEntity.m_146909_(), 0f);
            MinecraftForge.EVENT_BUS.post(angles);
            camera.setRotation(angles.getYaw(), angles.getPitch());
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFov(partialTick, f_91066_.m_231837_().m_231551_()));
            MinecraftForge.EVENT_BUS.post(new ViewportEvent.ComputeFogColor(partialTick, 0.5f, 0.7f, 1f));
            // Fog here always runs from 0 to 192 blocks, and the fog colour passed in is fixed;
            // the game derives both from the render distance, biome, weather and time.
            ViewportEvent.RenderFog fog = new ViewportEvent.RenderFog(partialTick, 0f, 192f, com.mojang.blaze3d.shaders.FogShape.SPHERE);
            MinecraftForge.EVENT_BUS.post(fog);
            RenderSystem.setShaderFogStart(fog.getNearPlaneDistance());
            RenderSystem.setShaderFogEnd(fog.getFarPlaneDistance());
            PoseStack pose = new PoseStack();
            // a dimension type that names no effects of its own has the overworld's
            DimensionSpecialEffects sky = DimensionSpecialEffects.EFFECTS.getOrDefault(f_91073_.m_46472_().m_135782_(),
                    DimensionSpecialEffects.EFFECTS.get(new net.minecraft.resources.ResourceLocation("minecraft", "overworld")));
            if (sky != null)
                sky.renderSky(f_91073_, (int) f_91073_.m_46467_(), partialTick, pose, camera, new Matrix4f(), false, () -> { });
            stage(RenderLevelStageEvent.Stage.AFTER_SKY, pose, partialTick, camera);
            renderEntities(pose, partialTick, camera);
            stage(RenderLevelStageEvent.Stage.AFTER_ENTITIES, pose, partialTick, camera);
            stage(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS, pose, partialTick, camera);
            stage(RenderLevelStageEvent.Stage.AFTER_PARTICLES, pose, partialTick, camera);
            stage(RenderLevelStageEvent.Stage.AFTER_WEATHER, pose, partialTick, camera);
        }
        if (f_91073_ != null && f_91074_ != null
                && !MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Pre(window, g, partialTick))) {
            for (VanillaGuiOverlay overlay : VanillaGuiOverlay.values()) {
                if (MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Pre(window, g, partialTick, overlay.type()))) continue;
                MinecraftForge.EVENT_BUS.post(new RenderGuiOverlayEvent.Post(window, g, partialTick, overlay.type()));
            }
            renderBossBars(g, partialTick);
            MinecraftForge.EVENT_BUS.post(new RenderGuiEvent.Post(window, g, partialTick));
        }
        if (f_91080_ != null) {
            double scale = (double) window.m_85445_() / window.m_85443_();
            f_91080_.m_88315_(g, (int) (f_91067_.m_91589_() * scale), (int) (f_91067_.m_91594_() * scale), partialTick);
        }
        renderBuffers.m_110104_().m_109911_();
        return text;
    }

    /** The boss bars shown to the player, each posted as BossEventProgress; a bar not taken over shows its name. */
    private void renderBossBars(GuiGraphics g, float partialTick) {
        int y = 12;
        for (var boss : net.minecraft.server.level.ServerBossEvent.shownTo(f_91074_.m_20148_())) {
            int x = window.m_85445_() / 2 - 91;
            var event = new net.minecraftforge.client.event.CustomizeGuiOverlayEvent.BossEventProgress(window, g, partialTick, boss, x, y, 10 + f_91062_.f_92710_);
            // If the event is not canceled, only the bar's name is drawn here, while the game also
            // draws the bar texture; the bars also come straight from the server's boss events,
            // not from what the client was sent.
            if (!MinecraftForge.EVENT_BUS.post(event))
                g.m_280653_(f_91062_, boss.m_18861_(), window.m_85445_() / 2, y - 9, 0xFFFFFF);
            y += event.getIncrement();
            if (y >= window.m_85446_() / 3) break;
        }
    }

    private void stage(RenderLevelStageEvent.Stage stage, PoseStack pose, float partialTick, Camera camera) {
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(stage, pose, partialTick, camera));
    }

    /** The level's entities within 64 blocks go to their renderers (the camera entity is not drawn). */
    private void renderEntities(PoseStack pose, float partialTick, Camera camera) {
        var cam = camera.m_90583_();
        var box = new net.minecraft.world.phys.AABB(cam.f_82479_ - 64, cam.f_82480_ - 64, cam.f_82481_ - 64,
                cam.f_82479_ + 64, cam.f_82480_ + 64, cam.f_82481_ + 64);
        var frustum = new net.minecraft.client.renderer.culling.Frustum();
        for (Entity e : f_91073_.m_45976_(Entity.class, box)) {
            if (e == cameraEntity || (f_91074_ != null && e.m_20148_().equals(f_91074_.m_20148_()))
                    || !entityRenderDispatcher.shouldRender(e, frustum, cam.f_82479_, cam.f_82480_, cam.f_82481_)) continue;
            // Every entity and block entity gets the full-bright packed light 0xF000F0 in this
            // stub, where the game computes light from the block and sky light at the entity.
            entityRenderDispatcher.m_114384_(e, e.m_20185_() - cam.f_82479_, e.m_20186_() - cam.f_82480_,
                    e.m_20189_() - cam.f_82481_, e.m_146908_(), partialTick, pose, renderBuffers.m_110104_(), 0xF000F0);
        }
        // the block entities of the loaded chunks within 64 blocks go to their renderers
        int cx = (int) Math.floor(cam.f_82479_) >> 4, cz = (int) Math.floor(cam.f_82481_) >> 4;
        for (int x = cx - 4; x <= cx + 4; x++)
            for (int z = cz - 4; z <= cz + 4; z++) {
                if (!f_91073_.m_7232_(x, z)) continue;
                for (var be : new java.util.ArrayList<>(f_91073_.m_6325_(x, z).m_62954_().values())) {
                    net.minecraft.core.BlockPos p = be.m_58899_();
                    if (Math.abs(p.m_123341_() + 0.5 - cam.f_82479_) > 64 || Math.abs(p.m_123342_() + 0.5 - cam.f_82480_) > 64
                            || Math.abs(p.m_123343_() + 0.5 - cam.f_82481_) > 64) continue;
                    entityRenderDispatcher.renderBlockEntity(be, p.m_123341_() - cam.f_82479_, p.m_123342_() - cam.f_82480_,
                            p.m_123343_() - cam.f_82481_, partialTick, pose, renderBuffers.m_110104_(), 0xF000F0);
                }
            }
    }
}
