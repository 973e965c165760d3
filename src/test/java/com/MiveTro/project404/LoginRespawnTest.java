/*
 * Checks what happens when the player joins again or respawns. After the good ending, a login sets
 * day10Phase to 5 and turns off the red fog. An owned Vanya is moved next to the player on login
 * and on respawn. A respawn sends the player to the stage dimension chosen by whichever stage flag
 * is set, and to the overworld when none is.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.init.ModEntities;
import com.MiveTro.project404.world.Project404SavedData;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.InteractionHand;

import org.junit.jupiter.api.Test;

class LoginRespawnTest {

    @Test
    void loginAfterTheGoodEndingTurnsEffectsOff() {
        Game game = Game.start(8);
        game.tick(1);
        // The red fog (0.6, 0, 0) must already be active after one tick, so that its later absence
        // proves something changed.
        assertArrayEquals(new float[]{0.6F, 0, 0}, game.mc.getFogColor());
        game.data().goodEndingCompleted = true;
        // Removing the player and placing a new one acts as a fresh login. That login must read
        // goodEndingCompleted straight away, before any tick runs.
        game.server.m_6846_().remove(game.player);
        game.server.m_6846_().placeNewPlayer("Steve");
        assertEquals(5, game.data().day10Phase);
        game.tick(1);
        assertNotEquals(0.6F, game.mc.getFogColor()[0]);
    }

    @Test
    void vanyaComesBackAndOpenStagesTakeThePlayerBack() {
        Game game = Game.start(4);
        ServerPlayer p = game.player;
        PlayerList players = game.server.m_6846_();
        Project404SavedData data = game.data();
        VanyaEntity vanya = ModEntities.VANYA.get().m_20615_(game.overworld());
        game.overworld().m_7967_(vanya);
        // The first interaction makes the player Vanya's owner, which is why she is moved on
        // login.
        p.interactOn(vanya, InteractionHand.MAIN_HAND);
        // With the scream done and two shards collected, the next login must lift her to stage 2.
        data.day2ScreamTriggered = true;
        data.shardsCollected = 2;

        players.remove(p);
        // Moving her to (10, 64, 10) first shows that the login places her at the player's x + 1
        // and z + 1 instead of leaving her there.
        vanya.m_6034_(10, 64, 10);
        players.placeNewPlayer("Steve");
        assertEquals(p.m_20185_() + 1, vanya.m_20185_());
        assertEquals(p.m_20189_() + 1, vanya.m_20189_());
        assertEquals(2, vanya.getStage());

        // Respawn also places her at x + 1, and with no stage flag set the player stays in the
        // overworld.
        p.m_6021_(20, 64, 20);
        vanya.m_6034_(10, 64, 10);
        players.respawn(p);
        assertEquals(p.m_20185_() + 1, vanya.m_20185_());
        assertEquals("overworld", Game.dimension(p));

        String[] stages = {"quiet_house", "echo_basement", "choking_server", "archive_room", "ivan_room"};
        // Each pass sets exactly one stage condition and clears the rest. In order these are the
        // day 3, 5 and 7 teleports, day9Phase 1 and day10Phase 4, and each must lead to the
        // matching dimension name.
        for (int i = 0; i < 5; i++) {
            data.day3TeleportTriggered = i == 0;
            data.day5TeleportTriggered = i == 1;
            data.day7TeleportTriggered = i == 2;
            data.day9Phase = i == 3 ? 1 : 0;
            data.day10Phase = i == 4 ? 4 : 0;
            players.respawn(p);
            assertEquals(stages[i], Game.dimension(p));
        }
    }
}
