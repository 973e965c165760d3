/*
 * Covers the campaign's day counter and how it persists. The first test moves the player into
 * archive_room and sets the server time to day 6, and one tick later currentDay reads 6, so the
 * day follows overworld time even while the player is elsewhere. The second test sets nineteen int
 * fields and eighteen flags of Project404SavedData to non-default values, saves and reloads the
 * world, and compares both snapshots field by field.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.world.Project404SavedData;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

class CampaignClockTest {

    @Test
    void dayFollowsTheOverworldWhileThePlayerIsInAnotherDimension() {
        Game game = Game.start(4);
        game.tick(1);
        assertEquals(4, game.data().currentDay);
        game.player.m_8999_(game.server.m_129880_(ResourceKey.m_135785_(Registries.f_256858_,
                new ResourceLocation("project404", "archive_room"))), 0, 64, 0, 0, 0);
        // 6 × 24000 = 144000 ticks, the start of day 6, using the same 24000-ticks-per-day factor
        // as Game.start.
        game.server.setDayTime(6 * 24000L);
        game.tick(1);
        assertEquals(6, game.data().currentDay);
    }

    @Test
    void dataSurvivesSaveAndReload() {
        Game game = Game.start(4);
        game.tick(1);
        Project404SavedData d = game.data();
        // These values differ from the defaults, so a field that is not saved shows up as a
        // mismatch after the reload. currentDay is instead moved by the clock below.
        d.vanyaTrust = 71; d.shardsCollected = 3; d.fakeJoinLeaveTimer = 5; d.day2IntroPhase = 4; d.day2IntroTimer = 6;
        d.day3Timer = 7; d.day5Timer = 8; d.day7Timer = 9; d.day9Phase = 2; d.day9Timer = 11; d.day10Phase = 6;
        d.secretEndingTimer = 3700; d.stalkerStage = 3; d.chaserCooldown = 12; d.jumpscareCooldown = 13;
        d.glassCooldown = 14; d.krakenMessageIndex = 5; d.distantStalkerCooldown = 15;
        d.day0FakeJoinTriggered = d.day2ScreamTriggered = d.day2StalkerSpawned = d.day3TeleportTriggered = true;
        d.quietHouseGenerated = d.day3MiniGameCompleted = d.day5TeleportTriggered = d.echoBasementGenerated = true;
        d.basementCompleted = d.day7TeleportTriggered = d.chokingServerGenerated = d.day7MiniGameCompleted = true;
        d.archiveCompleted = d.day10Triggered = d.goodEndingCompleted = d.badEndingResetPending = true;
        d.secretEndingAvailable = d.krakenAnnouncedJoined = true;
        // Moving the clock to day 5 gives currentDay a changed value too (5 rather than the
        // starting 4) before the save.
        game.server.setDayTime(5 * 24000L);
        game.tick(1);
        assertEquals(5, d.currentDay);

        // The result of saveEverything is handed to loadWorld. The reloaded data is then read
        // through the new singleplayer server's overworld, not through the old server.
        game.mc.loadWorld(game.server.saveEverything());
        Project404SavedData loaded = Project404SavedData.get(game.mc.getSingleplayerServer().m_129880_(Level.f_46428_));
        assertArrayEquals(ints(d), ints(loaded));
        assertArrayEquals(flags(d), flags(loaded));
    }

    /**
     * Lists the int fields in a fixed order so that assertArrayEquals pairs each saved field with
     * its reloaded counterpart. A field missing from this list is not checked.
     */
    private static int[] ints(Project404SavedData d) {
        return new int[]{d.currentDay, d.vanyaTrust, d.shardsCollected, d.fakeJoinLeaveTimer, d.day2IntroPhase,
                d.day2IntroTimer, d.day3Timer, d.day5Timer, d.day7Timer, d.day9Phase, d.day9Timer, d.day10Phase,
                d.secretEndingTimer, d.stalkerStage, d.chaserCooldown, d.jumpscareCooldown, d.glassCooldown,
                d.krakenMessageIndex, d.distantStalkerCooldown};
    }

    /**
     * Same fixed-order pairing for the boolean flags. Since every flag was set to true above, a
     * flag that loads back as false makes the comparison fail.
     */
    private static boolean[] flags(Project404SavedData d) {
        return new boolean[]{d.day0FakeJoinTriggered, d.day2ScreamTriggered, d.day2StalkerSpawned,
                d.day3TeleportTriggered, d.quietHouseGenerated, d.day3MiniGameCompleted, d.day5TeleportTriggered,
                d.echoBasementGenerated, d.basementCompleted, d.day7TeleportTriggered, d.chokingServerGenerated,
                d.day7MiniGameCompleted, d.archiveCompleted, d.day10Triggered, d.goodEndingCompleted,
                d.badEndingResetPending, d.secretEndingAvailable, d.krakenAnnouncedJoined};
    }
}
