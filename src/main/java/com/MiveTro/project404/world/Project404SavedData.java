/*
 * Holds the campaign's progress as one record: the current day, trust and shard counters, flags,
 * phases and timers per day, ending flags and horror cooldowns. Its fields are public and changed
 * directly by other code. load rebuilds an instance from a CompoundTag key by key, and m_7176_
 * writes the same keys back. get returns the shared instance from server data storage, or creates
 * one with the no-arg constructor when nothing is saved under DATA_NAME.
 */
package com.MiveTro.project404.world;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class Project404SavedData extends SavedData {
    /**
     * Storage name of the saved entry. Renaming it makes existing worlds start from a new default
     * record.
     */
    private static final String DATA_NAME = "project404_campaign";

    /**
     * These initial values only apply to constructor-made instances, because load overwrites every
     * field from the tag.
     */
    public int currentDay = 0;
    public int vanyaTrust = 50;
    public int shardsCollected = 0;

    /**
     * Each field is saved and loaded under a key spelled exactly like its name.
     */
    public boolean day0FakeJoinTriggered = false;
    public int fakeJoinLeaveTimer = 0;

    public boolean day2ScreamTriggered = false;
    public int day2IntroPhase = 0;
    public int day2IntroTimer = 0;
    public boolean day2StalkerSpawned = false;

    public boolean day3TeleportTriggered = false;
    public int day3Timer = 0;
    public boolean quietHouseGenerated = false;
    public boolean day3MiniGameCompleted = false;

    public boolean day5TeleportTriggered = false;
    public int day5Timer = 0;
    public boolean echoBasementGenerated = false;
    public boolean basementCompleted = false;

    public boolean day7TeleportTriggered = false;
    public int day7Timer = 0;
    public boolean chokingServerGenerated = false;
    public boolean day7MiniGameCompleted = false;

    public int day9Phase = 0;
    public int day9Timer = 0;
    public boolean archiveCompleted = false;

    public boolean day10Triggered = false;
    public int day10Phase = 0;
    public int secretEndingTimer = 0;
    public boolean goodEndingCompleted = false;
    public boolean badEndingResetPending = false;
    public boolean secretEndingAvailable = false;
    public boolean krakenAnnouncedJoined = false;

    // ХОРРОР-СОСТОЯНИЯ
    public int stalkerStage = 0;
    /**
     * Cooldowns are tick counts consistent with the notes at 20 ticks per second: 2400 / 20 = 120
     * s, 1800 / 20 = 90 s, 2000 / 20 = 100 s.
     */
    public int chaserCooldown = 2400;      // 2 минуты
    public int jumpscareCooldown = 1800;   // 1.5 минуты
    public int glassCooldown = 2000;       // ~1.6 минуты
    public int krakenMessageIndex = 0;
    public int distantStalkerCooldown = 0;

    /**
     * Creates a fresh instance, then overwrites all fields from tag, so no initializer default
     * survives a load. A key absent from the tag yields 0 or false rather than, for example,
     * vanyaTrust 50 or chaserCooldown 2400.
     */
    public static Project404SavedData load(CompoundTag tag) {
        Project404SavedData data = new Project404SavedData();
        // Keys must match those written in m_7176_ exactly. A field added to only one of the two
        // methods is lost or reset when the world reloads.
        data.currentDay = tag.m_128451_("currentDay");
        data.vanyaTrust = tag.m_128451_("vanyaTrust");
        data.shardsCollected = tag.m_128451_("shardsCollected");
        data.day0FakeJoinTriggered = tag.m_128471_("day0FakeJoinTriggered");
        data.fakeJoinLeaveTimer = tag.m_128451_("fakeJoinLeaveTimer");
        data.day2ScreamTriggered = tag.m_128471_("day2ScreamTriggered");
        data.day2IntroPhase = tag.m_128451_("day2IntroPhase");
        data.day2IntroTimer = tag.m_128451_("day2IntroTimer");
        data.day2StalkerSpawned = tag.m_128471_("day2StalkerSpawned");
        data.day3TeleportTriggered = tag.m_128471_("day3TeleportTriggered");
        data.day3Timer = tag.m_128451_("day3Timer");
        data.quietHouseGenerated = tag.m_128471_("quietHouseGenerated");
        data.day3MiniGameCompleted = tag.m_128471_("day3MiniGameCompleted");
        data.day5TeleportTriggered = tag.m_128471_("day5TeleportTriggered");
        data.day5Timer = tag.m_128451_("day5Timer");
        data.echoBasementGenerated = tag.m_128471_("echoBasementGenerated");
        data.basementCompleted = tag.m_128471_("basementCompleted");
        data.day7TeleportTriggered = tag.m_128471_("day7TeleportTriggered");
        data.day7Timer = tag.m_128451_("day7Timer");
        data.chokingServerGenerated = tag.m_128471_("chokingServerGenerated");
        data.day7MiniGameCompleted = tag.m_128471_("day7MiniGameCompleted");
        data.day9Phase = tag.m_128451_("day9Phase");
        data.day9Timer = tag.m_128451_("day9Timer");
        data.archiveCompleted = tag.m_128471_("archiveCompleted");
        data.day10Triggered = tag.m_128471_("day10Triggered");
        data.day10Phase = tag.m_128451_("day10Phase");
        data.secretEndingTimer = tag.m_128451_("secretEndingTimer");
        data.goodEndingCompleted = tag.m_128471_("goodEndingCompleted");
        data.badEndingResetPending = tag.m_128471_("badEndingResetPending");
        data.secretEndingAvailable = tag.m_128471_("secretEndingAvailable");
        data.krakenAnnouncedJoined = tag.m_128471_("krakenAnnouncedJoined");
        data.stalkerStage = tag.m_128451_("stalkerStage");
        data.chaserCooldown = tag.m_128451_("chaserCooldown");
        data.jumpscareCooldown = tag.m_128451_("jumpscareCooldown");
        data.glassCooldown = tag.m_128451_("glassCooldown");
        data.krakenMessageIndex = tag.m_128451_("krakenMessageIndex");
        data.distantStalkerCooldown = tag.m_128451_("distantStalkerCooldown");
        return data;
    }

    @Override
    public CompoundTag m_7176_(CompoundTag tag) {
        tag.m_128405_("currentDay", currentDay);
        tag.m_128405_("vanyaTrust", vanyaTrust);
        tag.m_128405_("shardsCollected", shardsCollected);
        tag.m_128379_("day0FakeJoinTriggered", day0FakeJoinTriggered);
        tag.m_128405_("fakeJoinLeaveTimer", fakeJoinLeaveTimer);
        tag.m_128379_("day2ScreamTriggered", day2ScreamTriggered);
        tag.m_128405_("day2IntroPhase", day2IntroPhase);
        tag.m_128405_("day2IntroTimer", day2IntroTimer);
        tag.m_128379_("day2StalkerSpawned", day2StalkerSpawned);
        tag.m_128379_("day3TeleportTriggered", day3TeleportTriggered);
        tag.m_128405_("day3Timer", day3Timer);
        tag.m_128379_("quietHouseGenerated", quietHouseGenerated);
        tag.m_128379_("day3MiniGameCompleted", day3MiniGameCompleted);
        tag.m_128379_("day5TeleportTriggered", day5TeleportTriggered);
        tag.m_128405_("day5Timer", day5Timer);
        tag.m_128379_("echoBasementGenerated", echoBasementGenerated);
        tag.m_128379_("basementCompleted", basementCompleted);
        tag.m_128379_("day7TeleportTriggered", day7TeleportTriggered);
        tag.m_128405_("day7Timer", day7Timer);
        tag.m_128379_("chokingServerGenerated", chokingServerGenerated);
        tag.m_128379_("day7MiniGameCompleted", day7MiniGameCompleted);
        tag.m_128405_("day9Phase", day9Phase);
        tag.m_128405_("day9Timer", day9Timer);
        tag.m_128379_("archiveCompleted", archiveCompleted);
        tag.m_128379_("day10Triggered", day10Triggered);
        tag.m_128405_("day10Phase", day10Phase);
        tag.m_128405_("secretEndingTimer", secretEndingTimer);
        tag.m_128379_("goodEndingCompleted", goodEndingCompleted);
        tag.m_128379_("badEndingResetPending", badEndingResetPending);
        tag.m_128379_("secretEndingAvailable", secretEndingAvailable);
        tag.m_128379_("krakenAnnouncedJoined", krakenAnnouncedJoined);
        tag.m_128405_("stalkerStage", stalkerStage);
        tag.m_128405_("chaserCooldown", chaserCooldown);
        tag.m_128405_("jumpscareCooldown", jumpscareCooldown);
        tag.m_128405_("glassCooldown", glassCooldown);
        tag.m_128405_("krakenMessageIndex", krakenMessageIndex);
        tag.m_128405_("distantStalkerCooldown", distantStalkerCooldown);
        return tag;
    }

    public static Project404SavedData get(Level level) {
        if (level instanceof ServerLevel serverLevel) {
            // Whatever dimension the caller passes, this resolves the storage of the level keyed
            // by Level.f_46428_, so all dimensions share one record.
            DimensionDataStorage storage = serverLevel.m_7654_().m_129880_(Level.f_46428_).m_8895_();
            // Returns the cached or saved instance for DATA_NAME, decoding it with load, or builds
            // one with the no-arg constructor when none exists yet.
            return storage.m_164861_(Project404SavedData::load, Project404SavedData::new, DATA_NAME);
        }
        // Any non-server level gets a detached instance with default values. Changes to it are not
        // stored, and each call returns another fresh object.
        return new Project404SavedData();
    }
}
