// Stand-in for Minecraft's ClientLevel: the client's view of the local player's level (its dimension and clock).
package net.minecraft.client.multiplayer;

import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    private long gameTime;
    private long dayTime;

    public ClientLevel(ResourceKey<Level> dimension) { super(dimension, true); }

    @Override public long m_46467_() { return gameTime; }
    @Override public long m_46468_() { return dayTime; }
    public void setGameTime(long time) { this.gameTime = time; }
    public void m_104746_(long time) { this.dayTime = time; }
    @Override public MinecraftServer m_7654_() { return null; }
    /**
     * Always empty here, unlike Minecraft's ClientLevel, which lists its loaded players.
     */
    @Override public List<? extends Player> m_6907_() { return List.of(); }
    @Override public BlockPos m_220360_() { return BlockPos.ZERO; }
}
