/*
 * Covers day 5. When no echo basement was generated, the line, the teleport sound and an effect
 * still play within 150 ticks, and the stage is then marked complete with the player still in the
 * overworld. With the basement flagged as generated, a killed and respawned player lands in
 * echo_basement. There the Kraken walks to a chest the player opens while sneaking and leaves them
 * unharmed, hurts them once they stop sneaking, and shard 2 sends them home with the Kraken
 * removed.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.init.ModItems;
import com.MiveTro.project404.world.Project404SavedData;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class EchoBasementTest {

    @Test
    void day5WithoutTheBasementStructureCountsTheStageDone() {
        Game game = Game.start(5);
        game.tick(40);
        assertTrue(game.told("again... so cold...") && game.heard("teleport_day5"));
        game.tick(60);
        assertTrue(game.player.hasEffect(MobEffects.f_19610_));
        game.tick(50);
        Project404SavedData data = game.data();
        assertTrue(data.basementCompleted && data.day5TeleportTriggered && !data.echoBasementGenerated);
        assertEquals(Level.f_46428_, game.player.m_9236_().m_46472_());
    }

    @Test
    void insideTheBasementItsBossHearsNoisesAndShardTwoLeadsOut() {
        Game game = Game.start(5);
        Project404SavedData data = game.data();
        data.day5TeleportTriggered = data.echoBasementGenerated = true;
        ServerPlayer p = game.player;
        // 100 damage is more than the 20 health, so the player dies. Respawning with both flags
        // set lands them in echo_basement.
        p.m_6469_(p.m_269291_().m_269425_(), 100);
        game.server.m_6846_().respawn(p);
        assertEquals("echo_basement", Game.dimension(p));
        // The Kraken is fetched once here, and this same object is later checked for position and
        // for removal.
        KrakenEntity kraken = (KrakenEntity) p.m_9236_().getEntities().stream().filter(e -> e instanceof KrakenEntity).findFirst().orElseThrow();

        game.tick(1);
        p.setShiftKeyDown(true);
        p.m_6021_(3.5, 51, 2.5);
        BlockPos chest = new BlockPos(17, 51, 3);
        p.m_9236_().m_7731_(chest, Blocks.CHEST.m_49966_(), 3);
        p.useItemOn(chest);
        // Health stays at a full 20 while the player sneaks, even after the Kraken has reached the
        // chest block.
        game.tickUntil(() -> kraken.m_20183_().equals(chest), 200);
        assertEquals(20, p.m_21223_());
        p.setShiftKeyDown(false);
        p.m_6021_(4.5, 51, 2.5);
        game.tickUntil(() -> p.m_21223_() < 20, 200);

        p.m_150109_().setItem(0, new ItemStack(ModItems.MEMORY_SHARD_2.get()));
        game.tick(1);
        assertEquals(Level.f_46428_, p.m_9236_().m_46472_());
        assertTrue(kraken.m_213877_() && p.hasEffect(MobEffects.f_19604_) && game.told("Could you give me back my memory..?"));
        assertTrue(game.data().basementCompleted);
    }
}
