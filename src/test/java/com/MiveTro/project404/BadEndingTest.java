/*
 * Checks the day-10 bad ending. With the archive done, the player is moved to 100, 64, 100 at tick
 * 63 and left to die, and the death sets a pending reset. Rejoining then announces the reset,
 * empties all 36 slots, puts the player in the overworld at 0.5, 65.0 and sets the day back to 1.
 * A death on day 5 from a Kraken sets no pending reset, so rejoining keeps both the stick and the
 * day.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.init.ModEntities;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

class BadEndingTest {

    @Test
    void dyingInTheFinaleResetsTheWorldAtTheNextLogin() {
        Game game = Game.start(10);
        game.data().archiveCompleted = true;
        game.tick(63);
        game.player.m_6021_(100, 64, 100);
        game.tickUntil(game.player::isDeadOrDying, 1500);
        // Exactly five countdown warnings reach chat before death within the 1500-tick limit.
        assertEquals(5, game.player.getChat().stream().filter(c -> c.getString().equals("MiveTro: Time is running out...")).count());
        assertTrue(game.heard("bad_ending"));
        assertTrue(game.data().badEndingResetPending);

        ServerPlayer back = rejoin(game);
        assertTrue(Game.told(back, "SYSTEM: World state corrupted. Resetting to Day 1. Inventory wiped."));
        for (int i = 0; i < 36; i++) assertTrue(back.m_150109_().m_8020_(i).m_41619_());
        assertSame(game.overworld(), back.m_9236_());
        assertEquals(0.5, back.m_20185_());
        assertEquals(65.0, back.m_20186_());
        assertEquals(1, game.data().currentDay);
        assertEquals(0, game.data().day10Phase);
        assertFalse(game.data().badEndingResetPending);
        // The day still reads 1 after another tick, so the campaign clock does not pull it back to
        // 10.
        game.tick(1);
        assertEquals(1, game.data().currentDay);
    }

    @Test
    void deathOutsideTheFinaleResetsNothing() {
        Game game = Game.start(5);
        game.player.m_150109_().setItem(0, new ItemStack(Items.STICK));
        KrakenEntity kraken = ModEntities.KRAKEN.get().m_20615_(game.overworld());
        kraken.m_6034_(0.5, 64, 0.5);
        kraken.m_21557_(true);
        game.overworld().m_7967_(kraken);
        game.tickUntil(game.player::isDeadOrDying, 100);
        assertFalse(game.heard("bad_ending"));
        assertFalse(game.data().badEndingResetPending);

        ServerPlayer back = rejoin(game);
        assertFalse(Game.told(back, "SYSTEM:"));
        assertSame(Items.STICK, back.m_150109_().m_8020_(0).m_41720_());
        assertEquals(5, game.data().currentDay);
    }

    /**
     * Removes the player from the list and places a new "Steve" under the same name. The returned
     * ServerPlayer is a different object from game.player, and the assertions run against it.
     */
    private static ServerPlayer rejoin(Game game) {
        PlayerList list = game.server.m_6846_();
        list.remove(game.player);
        return list.placeNewPlayer("Steve");
    }
}
