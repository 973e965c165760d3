/*
 * Tests day 7's choking_server stage. With the basement done, 40 ticks bring the opening line and
 * the teleport sound. Standing at 30.5, 64, -7.5 for another 110 ticks ends in choking_server,
 * where the scares play until shard 3 in the inventory returns the player to the overworld at x
 * 30.5. Without the basement flag, 200 ticks pass with no line and no move.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.init.ModItems;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class ChokingServerTest {

    @Test
    void day7ChokesThePlayerUntilShardThree() {
        Game game = Game.start(7);
        game.data().basementCompleted = true;
        ServerPlayer p = game.player;
        game.tick(40);
        assertTrue(game.told("ah... my fingers.") && game.heard("teleport_day7"));
        p.m_6021_(30.5, 64, -7.5);
        game.tick(110);
        assertEquals("choking_server", Game.dimension(p));
        // The 25000-tick limit covers waiting until each of the four cues (heartbeat, ghast
        // scream, glass break and a SYS_ERR line) has occurred at least once.
        game.tickUntil(() -> game.heard("entity.warden.heartbeat") && game.heard("entity.ghast.scream")
                && game.heard("block.glass.break") && game.told("SYS_ERR: "), 25000);

        p.m_150109_().setItem(0, new ItemStack(ModItems.MEMORY_SHARD_3.get()));
        game.tick(1);
        assertEquals(Level.f_46428_, p.m_9236_().m_46472_());
        assertEquals(30.5, p.m_20185_());
        assertTrue(p.hasEffect(MobEffects.f_19604_) && game.told("Could you give me back my memory..?"));
        assertTrue(game.data().day7MiniGameCompleted);
    }

    @Test
    void day7WaitsForTheBasement() {
        Game game = Game.start(7);
        game.tick(200);
        assertFalse(game.told("ah... my fingers."));
        assertEquals(Level.f_46428_, game.player.m_9236_().m_46472_());
    }
}
