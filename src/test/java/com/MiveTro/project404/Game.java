package com.MiveTro.project404;

import com.MiveTro.project404.world.Project404SavedData;

import java.util.Map;
import java.util.Optional;
import java.util.function.BooleanSupplier;

import com.mojang.blaze3d.vertex.BufferBuilder;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

/** The game as a player meets it: the client (which loads the mod), a single-player world and one joined player. */
public final class Game {
    public final Minecraft mc = Minecraft.m_91087_();
    public final MinecraftServer server;
    public final ServerPlayer player;

    private Game(MinecraftServer server, String playerName) {
        this.server = server;
        // The client is ticked once after the join, before the test gets control.
        this.player = server.m_6846_().placeNewPlayer(playerName);
        mc.tick();
    }

    /** A new world on the given day, with "Steve" joined. */
    public static Game start(int day) {
        Minecraft mc = Minecraft.m_91087_();
        MinecraftServer server = mc.loadWorld(null);
        // day * 24000 is the start of that day; day 0 is time 0.
        server.setDayTime(day * 24000L);
        return new Game(server, "Steve");
    }

    public ServerLevel overworld() { return server.m_129880_(Level.f_46428_); }

    public Project404SavedData data() { return Project404SavedData.get(overworld()); }

    public void tick(int n) {
        for (int i = 0; i < n; i++) mc.runTick();
    }

    /** Ticks until the condition holds; fails after max ticks. */
    public void tickUntil(BooleanSupplier done, int max) {
        // The condition is checked before each tick, so one that already holds costs no ticks.
        for (int i = 0; i < max && !done.getAsBoolean(); i++) mc.runTick();
        // The condition is checked once more after the loop, so a state reached on the last
        // allowed tick still passes.
        if (!done.getAsBoolean()) throw new AssertionError("not reached in " + max + " ticks");
    }

    /** Whether the player was told a chat line containing text. */
    public boolean told(String text) { return told(player, text); }

    /**
     * Matches substrings, so a prefix such as "SYSTEM:" matches any line that contains it.
     */
    public static boolean told(ServerPlayer player, String text) {
        return player.getChat().stream().map(Component::getString).anyMatch(s -> s.contains(text));
    }

    /** The path of the dimension the entity is in. */
    public static String dimension(Entity e) { return e.m_9236_().m_46472_().m_135782_().m_135815_(); }

    /** What the last frame drew with this entity texture (e.g. "kraken.png"), if anything. */
    public Optional<BufferBuilder> drawn(String texture) {
        return mc.getLastEntityBuffers().getBuffers().entrySet().stream()
                .filter(e -> e.getKey().getTexture().equals(new ResourceLocation("project404", "textures/entity/" + texture)))
                .map(Map.Entry::getValue).findFirst();
    }

    /** Whether a sound with this path was played in the player's level. */
    public boolean heard(String soundPath) {
        // Only sounds in the player's current level count; after a dimension change, sounds from
        // the old level are not seen here.
        return player.m_9236_().getPlayedSounds().stream().anyMatch(s -> s.sound().getLocation().m_135815_().equals(soundPath));
    }
}
