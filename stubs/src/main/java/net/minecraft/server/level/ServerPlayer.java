// Stand-in for Minecraft's ServerPlayer: a joined player; keeps the lines it was told; the host's ways in for a player's actions.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;

public class ServerPlayer extends Player {
    public final MinecraftServer f_8924_;
    public ServerGamePacketListenerImpl f_8906_;
    private GameType gameMode = GameType.SURVIVAL;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private final List<Component> chat = new ArrayList<>();
    private final List<Component> actionBar = new ArrayList<>();

    public ServerPlayer(MinecraftServer server, ServerLevel level, String name) {
        super(level, name);
        this.f_8924_ = server;
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    @Override public void m_213846_(Component message) { chat.add(message); }

    @Override
    public void m_5661_(Component message, boolean actionBar) {
        (actionBar ? this.actionBar : chat).add(message);
    }

    /** The chat lines this player was told, in order. */
    public List<Component> getChat() { return chat; }
    public List<Component> getActionBar() { return actionBar; }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    public void m_8999_(ServerLevel level, double x, double y, double z, float yRot, float xRot) {
        if (level != m_9236_()) {
            m_9236_().removeEntity(this);
            level.m_7967_(this);
        }
        m_7678_(x, y, z, yRot, xRot);
    }

    public boolean m_143403_(GameType mode) {
        if (mode == gameMode) return false;
        gameMode = mode;
        m_150110_().f_35937_ = mode == GameType.CREATIVE;
        m_150110_().invulnerable = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        return true;
    }

    public GameType getGameMode() { return gameMode; }
    @Override public boolean m_7500_() { return gameMode == GameType.CREATIVE; }
    @Override public boolean m_5833_() { return gameMode == GameType.SPECTATOR; }

    public BlockPos m_8961_() { return respawnPosition; }
    public ResourceKey<Level> m_8963_() { return respawnDimension; }

    public void setRespawnPosition(ResourceKey<Level> dimension, BlockPos pos) {
        this.respawnDimension = dimension;
        this.respawnPosition = pos;
    }

    /** A right-click on the block at pos; answers whether Forge let it through. */
    public boolean useItemOn(BlockPos pos) {
        // Only the event is posted here; neither the block nor the held item is used, as the game
        // would do after an uncanceled click.
        return !MinecraftForge.EVENT_BUS.post(new PlayerInteractEvent.RightClickBlock(this, InteractionHand.MAIN_HAND, pos));
    }

    /** Places the block item of the main hand at pos; a canceled place event puts the old block back. */
    public boolean placeBlock(BlockPos pos) {
        ItemStack held = m_21205_();
        if (!(held.m_41720_() instanceof BlockItem item)) return false;
        BlockState old = m_9236_().m_8055_(pos);
        // The block's default state is placed with no check that the spot is free, whereas the
        // game's BlockItem tests whether the block can be replaced and picks the state from the
        // placement context.
        BlockState placed = item.getBlock().m_49966_();
        m_9236_().m_7731_(pos, placed, 3);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(m_9236_(), pos, placed, this))) {
            m_9236_().m_7731_(pos, old, 3);
            return false;
        }
        if (!m_150110_().f_35937_) held.m_41774_(1);
        return true;
    }

    /** Breaks the block at pos unless Forge's BreakEvent is canceled. */
    public boolean destroyBlock(BlockPos pos) {
        BlockState state = m_9236_().m_8055_(pos);
        if (MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(m_9236_(), pos, state, this))) return false;
        // The block only becomes air here: nothing drops, and tool, game mode and hardness play no
        // part, unlike the game's block breaking.
        m_9236_().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        return true;
    }
}
