/*
 * Checks the day-0 fake join: the join line appears within up to 80000 ticks, the leave line
 * exactly 120 ticks later, and a second search finds no further join.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import java.util.function.BooleanSupplier;

import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;

class FakePlayerTest {

    @Test
    void emptyPlayerJoinsThenLeavesOnce() {
        Game game = Game.start(0);
        assertTrue(tickOnDay0Until(game, () -> joins(game) == 1, 80000));
        game.tick(119);
        assertFalse(game.told("EmptyPlayer404 left the game"));
        game.tick(1);
        assertTrue(game.told("EmptyPlayer404 left the game"));
        assertTrue(game.data().day0FakeJoinTriggered);
        assertFalse(tickOnDay0Until(game, () -> joins(game) > 1, 80000));
    }

    private static long joins(Game game) {
        return game.player.getChat().stream().map(Component::getString).filter("EmptyPlayer404 joined the game"::equals).count();
    }

    private static boolean tickOnDay0Until(Game game, BooleanSupplier done, int max) {
        for (int i = 0; i < max && !done.getAsBoolean(); i++) {
            // i % 20000 keeps the time below one day, so the day stays 0; for example, step 20005
            // sets the time to 5.
            game.server.setDayTime(i % 20000);
            game.tick(1);
        }
        return done.getAsBoolean();
    }
}
