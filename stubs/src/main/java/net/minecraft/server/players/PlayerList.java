// Stand-in for Minecraft's PlayerList: joining, leaving, respawning, broadcasting.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final Map<String, ServerPlayer> known = new HashMap<>();

    public PlayerList(MinecraftServer server) { this.server = server; }

    public List<ServerPlayer> m_11314_() { return new ArrayList<>(players); }

    public void m_240416_(Component message, boolean overlay) {
        for (ServerPlayer p : players) p.m_5661_(message, overlay);
    }

    /** A player joins: new ones stand at the world spawn, known ones where they left. */
    public ServerPlayer placeNewPlayer(String name) {
        // Players are remembered by name and only for the life of this object, while the game
        // loads saved player data keyed by UUID.
        ServerPlayer player = known.get(name);
        if (player == null) {
            ServerLevel overworld = server.m_129880_(Level.f_46428_);
            player = new ServerPlayer(server, overworld, name);
            BlockPos spawn = server.getSpawnPos();
            player.m_7678_(spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5, 0, 0);
            known.put(name, player);
        }
        player.m_9236_().m_7967_(player);
        players.add(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        return player;
    }

    public void remove(ServerPlayer player) {
        players.remove(player);
        player.m_9236_().removeEntity(player);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
    }

    /** After death: back alive at the respawn point (or the world spawn), then Forge's PlayerRespawnEvent. */
    public ServerPlayer respawn(ServerPlayer player) {
        ServerLevel level = server.m_129880_(player.m_8963_());
        BlockPos pos = player.m_8961_();
        if (level == null || pos == null) {
            level = server.m_129880_(Level.f_46428_);
            pos = server.getSpawnPos();
        }
        // The same player object is revived here, while the game's respawn builds a new
        // ServerPlayer and copies data across to it.
        player.revive();
        player.m_8999_(level, pos.m_123341_() + 0.5, pos.m_123342_(), pos.m_123343_() + 0.5, 0, 0);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerRespawnEvent(player, false));
        return player;
    }
}
