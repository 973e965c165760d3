// Stand-in for Minecraft's Minecraft: the client. Loads the mods, opens screens (Forge's ScreenEvent.Opening first),
// runs the integrated server of single-player, follows the local player's level and day time, and "renders" a frame by
// posting Forge's fog and level-stage events, drawing entities through their renderers and the screen into recorders.
package net.minecraft.client;

import com.mojang.blaze3d.vertex.PoseStack;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;
    public ClientLevel f_91073_;
    public final Options f_91066_;
    public final Font font = new Font();
    public Screen screen;
    private final LanguageManager languageManager;
    private final EntityRenderDispatcher entityRenderDispatcher = new EntityRenderDispatcher();
    private final Map<EntityType<?>, EntityRenderer<Entity>> renderers = new HashMap<>();
    private final int width = 427, height = 240;
    private boolean running = true;
    private int resourceReloads;
    private MinecraftServer singleplayerServer;
    private GuiGraphics lastFrame;
    private MultiBufferSource.BufferSource lastEntityBuffers;
    private float[] fogColor;

    private Minecraft() {
        instance = this;
        try {
            f_91066_ = new Options(Files.createTempDirectory("minecraft").resolve("options.txt"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        languageManager = new LanguageManager(f_91066_.f_92075_);
        ModLoader.loadMods();
    }

    /** The game's client; the first call starts the game: loads the mods and opens the title screen. */
    public static synchronized Minecraft m_91087_() {
        if (instance == null) {
            new Minecraft();
            instance.m_91152_(new TitleScreen());
        }
        return instance;
    }

    public void m_91152_(Screen screen) {
        if (screen == null && f_91073_ == null) screen = new TitleScreen();
        if (screen != null) {
            ScreenEvent.Opening event = new ScreenEvent.Opening(this.screen, screen);
            if (MinecraftForge.EVENT_BUS.post(event)) return;
            screen = event.getNewScreen();
        }
        this.screen = screen;
        if (screen != null) screen.init(this, width, height);
    }

    public void m_91395_() { running = false; }
    public boolean isRunning() { return running; }
    public LanguageManager m_91102_() { return languageManager; }

    public CompletableFuture<Void> m_91391_() {
        resourceReloads++;
        return CompletableFuture.completedFuture(null);
    }

    public int getResourceReloads() { return resourceReloads; }

    public void execute(Runnable task) { task.run(); }

    /** Single-player: starts the integrated server on a new world (save null) or a saved one, and closes the menu. */
    public MinecraftServer loadWorld(CompoundTag save) {
        singleplayerServer = new MinecraftServer(save);
        f_91073_ = null;
        screen = null;
        return singleplayerServer;
    }

    public MinecraftServer getSingleplayerServer() { return singleplayerServer; }

    /** The player of this client: the first one on the integrated server. */
    public ServerPlayer getLocalPlayer() {
        if (singleplayerServer == null) return null;
        List<ServerPlayer> players = singleplayerServer.m_6846_().m_11314_();
        return players.isEmpty() ? null : players.get(0);
    }

    public boolean isPaused() { return singleplayerServer != null && screen != null && screen.m_7043_(); }

    /** One game tick and frame: the integrated server (unless a pause screen is open), the client, then rendering. */
    public void runTick() {
        if (singleplayerServer != null && !isPaused()) singleplayerServer.tick();
        tick();
        render();
    }

    public void tick() {
        ServerPlayer player = getLocalPlayer();
        if (player == null) {
            f_91073_ = null;
        } else {
            if (f_91073_ == null || f_91073_.m_46472_() != player.m_9236_().m_46472_()) f_91073_ = new ClientLevel(player.m_9236_().m_46472_());
            f_91073_.setGameTime(player.m_9236_().m_46467_());
            f_91073_.m_104746_(player.m_9236_().m_46468_());
            entityRenderDispatcher.f_114358_.setRotation(player.m_146908_(), player.m_146909_());
        }
        if (screen != null) screen.m_86600_();
    }

    public void render() {
        GuiGraphics graphics = new GuiGraphics();
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        ServerPlayer player = getLocalPlayer();
        if (f_91073_ != null && player != null) {
            ViewportEvent.ComputeFogColor fog = new ViewportEvent.ComputeFogColor(0, 0.75F, 0.85F, 1.0F);
            MinecraftForge.EVENT_BUS.post(fog);
            fogColor = new float[]{fog.getRed(), fog.getGreen(), fog.getBlue()};
            MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), 0.0F));
            for (Entity e : player.m_9236_().getEntities()) {
                if (e == player) continue;
                EntityRenderer<Entity> renderer = renderers.computeIfAbsent(e.getType(),
                        t -> EntityRenderers.create(t, new EntityRendererProvider.Context(entityRenderDispatcher)));
                if (renderer != null) renderer.m_7392_(e, e.m_146908_(), 0.0F, new PoseStack(), buffers, 0xF000F0);
            }
        }
        if (screen != null) screen.m_88315_(graphics, 0, 0, 0.0F);
        lastFrame = graphics;
        lastEntityBuffers = buffers;
    }

    /** What the last frame's screen drew. */
    public GuiGraphics getLastFrame() { return lastFrame; }

    /** What the last frame's entities drew, by render type. */
    public MultiBufferSource.BufferSource getLastEntityBuffers() { return lastEntityBuffers; }

    /** The fog colour of the last frame {r, g, b}, or null outside a world. */
    public float[] getFogColor() { return fogColor; }
}
