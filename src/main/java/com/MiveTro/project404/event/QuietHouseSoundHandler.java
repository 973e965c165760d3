package com.MiveTro.project404.event;

import com.MiveTro.project404.entity.KrakenEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "project404", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class QuietHouseSoundHandler {

    // stores last on ground state per player UUID
    private static final Map<UUID, Boolean> lastOnGround = new HashMap<>();
    // stores last block pos per player UUID to detect movement
    private static final Map<UUID, BlockPos> lastPlayerPos = new HashMap<>();

    // jumps and movement, only works in quiet_house dimension
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Player ticks fire in both START and END phases; handling only END counts each tick once.
        if (event.phase != TickEvent.Phase.END) return;
        Player player = event.player;
        Level level = player.m_9236_();
        if (level.f_46443_) return;

        // only works in quiet_house dimension
        if (!level.m_46472_().m_135782_().m_135815_().equals("quiet_house")) return;
        // These early returns also skip the map updates below, so the first tick after passing
        // again compares against an older position and ground state.
        if (player.m_7500_() || player.m_5833_()) return;

        UUID id = player.m_20148_();
        BlockPos currentPos = player.m_20183_();

        // check movement sound — player stepped to new block position
        BlockPos lastPos = lastPlayerPos.get(id);
        // A player's first tick only records state; a step counts once per change of block
        // position, not per movement inside one block.
        if (lastPos != null && !lastPos.equals(currentPos)) {
            // make sure theyre not sneaking
            if (!player.m_6144_()) {
                notifyNearbyKraken(level, currentPos);
            }
        }
        // Stored even while sneaking, so the position stays current for the next tick.
        lastPlayerPos.put(id, currentPos);

        // check jump sound — player went from on ground to in air
        boolean currentlyOnGround = player.m_20096_();
        Boolean lastGround = lastOnGround.get(id);
        // The null check avoids unboxing on the first tick; this fires only on the on-ground to
        // airborne edge.
        if (lastGround != null && lastGround && !currentlyOnGround) {
            notifyNearbyKraken(level, currentPos);
        }
        lastOnGround.put(id, currentlyOnGround);
    }

    // block placing sound, only works in quiet_house dimension
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Level level = (Level) event.getLevel();

        // make sure its quiet house
        if (!level.m_46472_().m_135782_().m_135815_().equals("quiet_house")) return;

        notifyNearbyKraken(level, event.getPos());
    }

    // right click interactions, only works in quiet_house dimension
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (!level.m_46472_().m_135782_().m_135815_().equals("quiet_house")) return;

        // block interaction sounds
        BlockState state = level.m_8055_(event.getPos());
        // blocks with a block entity count as noisy
        if (state.m_155947_()) {
            notifyNearbyKraken(level, event.getPos());
        }
    }

    private static void notifyNearbyKraken(Level level, BlockPos soundPos) {
        if (level.f_46443_) return;
        // The cast throws ClassCastException if this level is not a ServerLevel.
        ServerLevel serverLevel = (ServerLevel) level;

        for (Entity entity : serverLevel.m_8583_()) {
            if (entity instanceof KrakenEntity kraken) {
                if (!kraken.isMiniGameActive()) continue;
                // Inclusive bound: exactly 1600 still hears it, and one noise may reach several
                // krakens.
                if (entity.m_20275_(
                        soundPos.m_123341_(), soundPos.m_123342_(), soundPos.m_123343_()) <= 1600) {
                    kraken.hearNoise(soundPos);
                }
            }
        }
    }
}
