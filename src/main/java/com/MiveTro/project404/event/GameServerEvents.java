/*
 * Runs a day-by-day scripted horror storyline on the server from Forge tick, chat, block, damage,
 * death, sleep, login and respawn events. Lasting progress sits in Project404SavedData, mostly
 * fetched for the overworld, while per-player cooldowns, return positions, the scare state machine
 * and two placement guards are static fields kept only in memory. onWorldTick is the hub: in the
 * overworld it updates the day and runs the overworld, day-9 and day-10 routines. In each scripted
 * dimension a check returns a player to the spot recorded before they were sent there, once the
 * matching memory shard is held. Chat, the quarantine block and a knife hit advance day10Phase.
 */
package com.MiveTro.project404.event;

import com.MiveTro.project404.Project404;
import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.KrakenPngEntity;
import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.init.ModBlocks;
import com.MiveTro.project404.init.ModEntities;
import com.MiveTro.project404.init.ModItems;
import com.MiveTro.project404.init.ModSounds;
import com.MiveTro.project404.network.FadeToBlackPacket;
import com.MiveTro.project404.network.FlashScreenPacket;
import com.MiveTro.project404.network.ModMessages;
import com.MiveTro.project404.network.OpenArticlePacket;
import com.MiveTro.project404.network.OpenFakeErrorPacket;
import com.MiveTro.project404.world.Project404SavedData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StainedGlassBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructurePlaceSettings;
import net.minecraft.world.level.levelgen.structure.templatesystem.StructureTemplate;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.entity.player.PlayerSleepInBedEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Registered on the FORGE bus for mod id project404. Every handler is static, so Forge calls them
 * without an instance, and all state below is shared by every player and level on the server.
 */
@Mod.EventBusSubscriber(modid = "project404", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class GameServerEvents {

    /**
     * Order matters here. playKrakenSoundForMessage picks a sound by comparing text against
     * indices 0 to 5, and runOverworldLogic walks the array using data.krakenMessageIndex modulo
     * its length. Reordering therefore swaps voice lines, and a new entry plays no sound.
     */
    private static final String[] KRAKEN_CREEPY_MESSAGES = {
            "The red roof would have looked better.",
            "How's your progress in the mine? Found any diamonds yet?",
            "I saw you sleeping.",
            "You missed a chest behind the wall.",
            "Don't turn around.",
            "The basement remembers your footsteps."
    };

    /**
     * Shown at random behind a SYS_ERR prefix by runChokingServerLogic; its length bounds the
     * random index, so entries can be added freely.
     */
    private static final String[] ARTICLE_CREEPY_MESSAGES = {
            "DATA_CORRUPTION_DETECTED_AT_SECTOR_4",
            "They tried to unplug the server. It didn't work.",
            "ERROR 404: SOUL_NOT_FOUND"
    };

    /**
     * Sound ids resolved by name through playVanillaSound at play time; an id missing from the
     * registry is skipped with no sound and no error.
     */
    private static final String[] CREEPY_VANILLA_SOUNDS = {
            "minecraft:ambient.cave",
            "minecraft:entity.enderman.stare",
            "minecraft:entity.ghast.warn",
            "minecraft:entity.warden.heartbeat"
    };

    /**
     * Each entry joins a plain sentence with a red struck-through continuation. Built once when
     * the class loads and sent on day 1 by runOverworldLogic, one random entry per player every
     * 6000 ticks.
     */
    private static final Component[] GLITCH_MESSAGES = {
            Component.m_237113_("Kraken is my best friend ").m_7220_(Component.m_237113_("murderer").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("We are building a house together ").m_7220_(Component.m_237113_("it's a cage").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("He promised to keep me safe ").m_7220_(Component.m_237113_("he is hunting me").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("We will never leave each other ").m_7220_(Component.m_237113_("he won't let me escape").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("I trust him completely ").m_7220_(Component.m_237113_("don't look behind you").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("He is always smiling at me ").m_7220_(Component.m_237113_("his eyes are empty").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("He showed me how to write code ").m_7220_(Component.m_237113_("he is rewriting my soul").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("We played games all night long ").m_7220_(Component.m_237113_("he was watching me sleep").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("I thought I found a friend ").m_7220_(Component.m_237113_("he found a victim").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH)),
            Component.m_237113_("He knows everything about me ").m_7220_(Component.m_237113_("that's how he caught me").m_130944_(ChatFormatting.RED, ChatFormatting.STRIKETHROUGH))
    };

    /**
     * Block position of each player on the previous echo_basement tick, keyed by UUID;
     * processBasementSounds compares against it to treat a change of block as noise.
     */
    private static final Map<UUID, BlockPos> lastBasementPos = new HashMap<>();
    /**
     * Whether each player was on the ground on the previous echo_basement tick; a change from true
     * to false counts as a jump and is reported as noise.
     */
    private static final Map<UUID, Boolean> lastBasementOnGround = new HashMap<>();
    /**
     * Guards that place the archive_room and ivan_room templates once. Unlike the generated flags
     * in Project404SavedData these live only in memory, so after a server restart the next trigger
     * places the template again.
     */
    private static boolean archiveGenerated = false;
    private static boolean ivanRoomGenerated = false;

    /**
     * Finds the first VanyaEntity, across every loaded level, whose owner is this very player
     * object (a reference comparison). It brings that entity to the player with progress copied
     * from data: stage from shardsCollected and trust from vanyaTrust. Nothing is spawned when no
     * match exists. Called after login, respawn and the archive return.
     */
    private static void syncVanyaToPlayer(ServerPlayer player, Project404SavedData data) {
        VanyaEntity existingVanya = null;
        for (ServerLevel level : player.f_8924_.m_129785_()) {
            for (Entity e : level.m_8583_()) {
                // The break only leaves the entity loop; the check after the inner loop stops the
                // scan of the remaining levels once a match is found.
                if (e instanceof VanyaEntity vanya && vanya.getOwner() == player) {
                    existingVanya = vanya;
                    break;
                }
            }
            if (existingVanya != null) break;
        }

        if (existingVanya != null) {
            // Placed one block off on both X and Z so it does not land on the player's own spot.
            existingVanya.m_6021_(player.m_20185_() + 1.0, player.m_20186_(), player.m_20189_() + 1.0);
            existingVanya.setStage(data.shardsCollected);
            existingVanya.setTrust(data.vanyaTrust);
            // The name-revealed flag can only go from false to true here: it keeps its current
            // value unless goodEndingCompleted forces it on.
            existingVanya.m_20088_().m_135381_(VanyaEntity.DATA_NAME_REVEALED, data.goodEndingCompleted || existingVanya.m_20088_().m_135370_(VanyaEntity.DATA_NAME_REVEALED));
        }
    }

    /**
     * Matches by text equality against KRAKEN_CREEPY_MESSAGES, so the message must be one of those
     * exact strings; anything else leaves sound null and nothing plays.
     */
    private static void playKrakenSoundForMessage(ServerLevel level, Player player, String message) {
        SoundEvent sound = null;
        if (message.equals(KRAKEN_CREEPY_MESSAGES[0])) sound = ModSounds.KRAKEN_AMBIENT_ROOF.get();
        else if (message.equals(KRAKEN_CREEPY_MESSAGES[1])) sound = ModSounds.KRAKEN_AMBIENT_MINE.get();
        else if (message.equals(KRAKEN_CREEPY_MESSAGES[2])) sound = ModSounds.KRAKEN_AMBIENT_SLEEP.get();
        else if (message.equals(KRAKEN_CREEPY_MESSAGES[3])) sound = ModSounds.KRAKEN_AMBIENT_CHEST.get();
        else if (message.equals(KRAKEN_CREEPY_MESSAGES[4])) sound = ModSounds.KRAKEN_AMBIENT_TURN.get();
        else if (message.equals(KRAKEN_CREEPY_MESSAGES[5])) sound = ModSounds.KRAKEN_AMBIENT_BASEMENT.get();

        if (sound != null) {
            level.m_5594_(null, player.m_20183_(), sound, SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    /**
     * Called for every loaded level on each tick phase. All branches read the same overworld
     * Project404SavedData, so the overworld tick and each scripted dimension's tick share one
     * story state. A dimension's routine runs only while a level with that path is ticking.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.LevelTickEvent event) {
        // Acts only at END and only when f_46443_ is false, so each level is handled once per
        // tick.
        if (event.phase != TickEvent.Phase.END || event.level.f_46443_) return;

        // A null overworld aborts the whole tick, since every routine below needs its saved data.
        ServerLevel overworld = event.level.m_7654_().m_129880_(Level.f_46428_);
        if (overworld == null) return;

        Project404SavedData data = Project404SavedData.get(overworld);
        // Only the path of the dimension id is compared, not its namespace, so
        // project404:quiet_house is matched simply as quiet_house.
        String dimPath = event.level.m_46472_().m_135782_().m_135815_();

        if (dimPath.equals("overworld")) {
            // The day number is m_46468_ divided by 24000 with integer division. For example,
            // 50000 gives 2 and 23999 gives 0, so the story starts on day 0 and each 24000 ticks
            // adds one.
            int minecraftDay = (int) (overworld.m_46468_() / 24000L);

            // currentDay is written and logged only when it changes, so the log line appears once
            // per new day.
            if (data.currentDay != minecraftDay) {
                Project404.LOGGER.info("Day changed to: " + minecraftDay);
                data.currentDay = minecraftDay;
                data.m_77762_();
            }

            // In this branch event.level is the overworld itself, so the cast and the overworld
            // reference name the same level.
            runOverworldLogic((ServerLevel) event.level, data);
            runDay9Logic(overworld, data);
            runDay10Logic(overworld, data);

            // Crosses placed by runOverworldLogic are undone after more than 2400 game ticks, two
            // minutes at 20 ticks per second. Only positions still holding Blocks.f_50752_ are
            // reset, so a cross block a player already replaced stays as it is. Expired ids are
            // gathered first and removed after the loop, because removing from crossSpawnTime
            // while iterating its entrySet would throw ConcurrentModificationException.
            List<UUID> toRemoveCross = new ArrayList<>();
            for (Map.Entry<UUID, Long> entry : crossSpawnTime.entrySet()) {
                if (event.level.m_46467_() - entry.getValue() > 2400L) {
                    UUID playerId = entry.getKey();
                    List<BlockPos> blocks = playerCrosses.get(playerId);
                    if (blocks != null) {
                        for (BlockPos pos : blocks) {
                            if (overworld.m_8055_(pos).m_60713_(Blocks.f_50752_)) overworld.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                        }
                    }
                    toRemoveCross.add(playerId);
                }
            }
            // Dropping both entries also lets runOverworldLogic build a new cross, since it
            // refuses while playerCrosses still holds the player.
            for (UUID id : toRemoveCross) {
                playerCrosses.remove(id);
                crossSpawnTime.remove(id);
            }

        } else if (dimPath.equals("quiet_house")) {
            // Each scripted dimension runs only its own routine; the echo_basement branch also
            // turns player movement into noise for the basement boss.
            runQuietHouseLogic((ServerLevel) event.level, overworld, data);
        } else if (dimPath.equals("echo_basement")) {
            runBasementLogic((ServerLevel) event.level, overworld, data);
            processBasementSounds((ServerLevel) event.level);
        } else if (dimPath.equals("choking_server")) {
            runChokingServerLogic((ServerLevel) event.level, overworld, data);
        }

        // After the good ending this counts overworld ticks up to 3600 (three minutes), then sets
        // secretEndingAvailable and tells every online player to type start. The counter stops at
        // 3600 and only the quarantine-block handler sets it back to 0, so the invitation goes out
        // once per good ending.
        if (dimPath.equals("overworld") && data.goodEndingCompleted && !data.secretEndingAvailable && data.secretEndingTimer < 3600) {
            data.secretEndingTimer++;
            data.m_77762_();

            if (data.secretEndingTimer >= 3600) {
                data.secretEndingAvailable = true;
                data.m_77762_();

                for (ServerPlayer p : overworld.m_7654_().m_6846_().m_11314_()) {
                    p.m_213846_(Component.m_237113_("[WeW1919]: ").m_130940_(ChatFormatting.GREEN).m_7220_(Component.m_237113_("Could this have been replayed?").m_130940_(ChatFormatting.GOLD)));
                    p.m_213846_(Component.m_237113_("[WeW1919]: ").m_130940_(ChatFormatting.GREEN).m_7220_(Component.m_237113_("Type 'start' in chat, and I'll show you what could be fixed.").m_130940_(ChatFormatting.GOLD)));
                }
            }
        }
    }

    /**
     * Runs the day-10 finale as a state machine on data.day10Phase: 0 announces and arms a wait, 1
     * waits 60 ticks, 2 hands out shards, and 3 keeps a named hunting KrakenEntity alive and hurts
     * players over time. Phases 4 and 5 are set by the chat, quarantine-block and knife handlers;
     * phase 4 passes the guards but matches no branch, so it does nothing here. data.day9Timer is
     * reused as this machine's counter.
     */
    private static void runDay10Logic(ServerLevel overworld, Project404SavedData data) {
        if (data.day10Phase >= 5) return;
        // The finale needs day 10 or later and a finished archive; day10Triggered, when set,
        // blocks it entirely.
        if (data.currentDay < 10 || !data.archiveCompleted || data.day10Triggered) return;

        if (data.day10Phase == 0) {
            for (ServerPlayer player : overworld.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("Vanya: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("I'm done, hurry up....").m_130940_(ChatFormatting.WHITE)));
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.FINALE_DONE.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
            }
            data.day10Phase = 1;
            data.day9Timer = 0;
            data.m_77762_();
        } else if (data.day10Phase == 1) {
            data.day9Timer++;
            data.m_77762_();

            // 60 ticks after phase 1 began, that is three seconds, since this branch adds one per
            // tick.
            if (data.day9Timer >= 60) {
                for (ServerPlayer player : overworld.m_7654_().m_6846_().m_11314_()) {
                    player.m_213846_(Component.m_237113_("MiveTro: ").m_130940_(ChatFormatting.DARK_RED).m_7220_(Component.m_237113_("Not so fast)").m_130940_(ChatFormatting.RED)));
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_NOT_SO_FAST.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                    // These effects last 100 and 60 ticks, five and three seconds.
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 60, 0, false, false));
                }
                data.day10Phase = 2;
                data.day9Timer = 0;
                data.m_77762_();
            }
        } else if (data.day10Phase == 2) {
            for (ServerPlayer player : overworld.m_7654_().m_6846_().m_11314_()) {
                player.m_213846_(Component.m_237113_("Vanya: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("Hurry! Combine the 4 shards in the crafting table! It's the Quarantine Block! Place it!").m_130940_(ChatFormatting.WHITE)));
                player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.GOOD_ENDING_CRAFT.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);

                // Only MEMORY_SHARD_1 is tested. A player already holding it receives none of the
                // four, and a player without it receives all four, even if they already hold
                // shards 2 to 4.
                if (!player.m_150109_().m_36063_(new ItemStack(ModItems.MEMORY_SHARD_1.get()))) {
                    player.m_150109_().m_36054_(new ItemStack(ModItems.MEMORY_SHARD_1.get()));
                    player.m_150109_().m_36054_(new ItemStack(ModItems.MEMORY_SHARD_2.get()));
                    player.m_150109_().m_36054_(new ItemStack(ModItems.MEMORY_SHARD_3.get()));
                    player.m_150109_().m_36054_(new ItemStack(ModItems.MEMORY_SHARD_4.get()));
                }
            }
            data.day10Phase = 3;
            data.day9Timer = 0;
            data.m_77762_();
        } else if (data.day10Phase == 3) {
            // The finale KrakenEntity is recognised by its custom name text, by m_6084_ being true
            // and by not being a statue. This check runs every tick in phase 3, so removing every
            // such entity brings a fresh one per online player on the next tick.
            boolean krakenExists = false;
            for (Entity e : overworld.m_8583_()) {
                if (e instanceof KrakenEntity && e.m_7770_() != null && e.m_7770_().getString().equals("MiveTro") && e.m_6084_() && !((KrakenEntity)e).isStatue()) {
                    krakenExists = true;
                    break;
                }
            }

            if (!krakenExists) {
                for (ServerPlayer player : overworld.m_7654_().m_6846_().m_11314_()) {
                    KrakenEntity finalKraken = ModEntities.KRAKEN.get().m_20615_(overworld);
                    if (finalKraken != null) {
                        // Spawned five blocks off on X and Z from each player, invincible and
                        // targeting that player; with several players, several finale krakens
                        // appear at once.
                        finalKraken.m_7678_(player.m_20185_() + 5.0, player.m_20186_(), player.m_20189_() + 5.0, 0f, 0f);
                        finalKraken.setInvincible(true);
                        finalKraken.m_6593_(Component.m_237113_("MiveTro").m_130940_(ChatFormatting.DARK_RED));
                        finalKraken.m_20340_(true);
                        finalKraken.m_6710_(player);
                        overworld.m_7967_(finalKraken);

                        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_TAUNT_1.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                    }
                }
            }

            // Any one live finale kraken counts for every player, not one per player. While one
            // exists, day9Timer rises once per player per tick, so with one player the 600
            // threshold below is met after 30 seconds and with two after 15.
            for (ServerPlayer player : overworld.m_7654_().m_6846_().m_11314_()) {
                KrakenEntity kraken = null;
                for (Entity e : overworld.m_8583_()) {
                    if (e instanceof KrakenEntity && e.m_7770_() != null && e.m_7770_().getString().equals("MiveTro") && e.m_6084_() && !((KrakenEntity)e).isStatue()) {
                        kraken = (KrakenEntity) e;
                        break;
                    }
                }

                if (kraken != null) {
                    data.day9Timer++;
                    data.m_77762_();

                    // Every 20 game ticks the effect is renewed for 60 ticks, so it does not lapse
                    // while the hunt lasts; every 100 ticks a random threat line and a laugh are
                    // sent.
                    if (overworld.m_46467_() % 20 == 0) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));
                    }
                    if (overworld.m_46467_() % 100 == 0) {
                        String[] threats = {"You can't hide from me.", "Your code is mine.", "I am everywhere.", "The quarantine is useless.", "You are already mine."};
                        String msg = threats[RANDOM.nextInt(threats.length)];
                        player.m_213846_(Component.m_237113_("MiveTro: ").m_130940_(ChatFormatting.DARK_RED).m_7220_(Component.m_237113_(msg).m_130940_(ChatFormatting.RED)));
                        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_LAUGH.get(), SoundSource.HOSTILE, 0.6F, 1.0F);
                    }

                    // Past 600 counted ticks the player also takes 4.0 through m_6469_ every 100
                    // game ticks, repeating for as long as phase 3 lasts.
                    if (data.day9Timer > 600 && overworld.m_46467_() % 100 == 0) {
                        player.m_6469_(player.m_269291_().m_269425_(), 4.0F);
                        player.m_213846_(Component.m_237113_("MiveTro: ").m_130940_(ChatFormatting.DARK_RED).m_7220_(Component.m_237113_("Time is running out...").m_130940_(ChatFormatting.RED)));
                        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_TAUNT_4.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                    }
                }
            }
        }
    }

    /**
     * Handles two separate effects of a right click on the server. In echo_basement, clicking a
     * block for which m_155947_ holds counts as noise. Anywhere, clicking
     * ModBlocks.QUARANTINE_BLOCK during day10Phase 2 or 3 ends the finale: phase 5 and
     * goodEndingCompleted are set, secretEndingTimer restarts for onWorldTick, and KrakenEntity
     * and VanyaEntity instances in this level are frozen or removed. Outside phases 2 and 3 the
     * block does nothing here.
     */
    @SubscribeEvent
    public static void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        Level level = event.getLevel();
        if (level.f_46443_) return;

        Player player = event.getEntity();
        if (player == null) return;

        ServerLevel serverLevel = (ServerLevel) level;

        if (level.m_46472_().m_135782_().m_135815_().equals("echo_basement")) {
            if (level.m_8055_(event.getPos()).m_155947_()) {
                notifyKrakenInBasement(serverLevel, event.getPos());
            }
        }

        if (level.m_8055_(event.getPos()).m_60734_() == ModBlocks.QUARANTINE_BLOCK.get()) {
            Project404SavedData data = Project404SavedData.get(serverLevel);

            // Phase 5 is set first, so a later click no longer matches this range and the ending
            // is not replayed.
            if (data.day10Phase >= 2 && data.day10Phase <= 3) {
                data.day10Phase = 5;
                data.secretEndingTimer = 0;
                data.goodEndingCompleted = true;
                data.m_77762_();

                ServerPlayer sp = (ServerPlayer) player;
                // The fade packet goes only to the player who clicked.
                ModMessages.sendToPlayer(new FadeToBlackPacket("", true), sp);

                // Every KrakenEntity in the clicked level is frozen and given a gray name, not
                // only the finale one; isStatue is what runDay10Logic's search skips.
                for (Entity entity : serverLevel.m_8583_()) {
                    if (entity instanceof KrakenEntity kraken) {
                        kraken.setStatue(true);
                        kraken.m_6593_(Component.m_237113_("Frozen Kraken Statue").m_130940_(ChatFormatting.GRAY));
                        kraken.m_20340_(true);
                    }
                }

                sp.m_9236_().m_5594_(null, sp.m_20183_(), SoundEvents.f_12496_, SoundSource.MASTER, 1.0F, 1.0F);
                sp.m_9236_().m_5594_(null, sp.m_20183_(), ModSounds.GOOD_ENDING.get(), SoundSource.VOICE, 1.0F, 1.0F);

                sp.m_213846_(Component.m_237113_("Vanya: ").m_130940_(ChatFormatting.GREEN).m_7220_(Component.m_237113_("His code is blocked. The cycle is broken. You saved not just a bunch of pixels... you saved my soul. Thank you. My world is now in your hands. Goodbye.").m_130940_(ChatFormatting.WHITE)));

                for (Entity entity : serverLevel.m_8583_()) {
                    if (entity instanceof VanyaEntity vanya) {
                        // Fifty sends of two particles each give 100 particles around each
                        // VanyaEntity before it is removed.
                        for (int i = 0; i < 50; i++) {
                            serverLevel.m_8767_(ParticleTypes.f_123810_, vanya.m_20185_(), vanya.m_20186_() + 1.0, vanya.m_20189_(), 2, 0.5D, 1.0D, 0.5D, 0.05D);
                        }
                        vanya.m_146870_();
                    }
                }
            }
        }
    }

    /**
     * Typing start opens the secret ending once it is offered. The text is trimmed and
     * lower-cased, so " START " also matches. Only with goodEndingCompleted and
     * secretEndingAvailable does it act: the chat line is cancelled, day10Phase becomes 4 and the
     * offer is consumed. The player is then sent to ivan_room in ADVENTURE mode with a DEV_KNIFE,
     * and a VanyaEntity and a KrakenEntity are spawned there. If ivan_room is absent, the phase
     * and offer still change but nothing else happens.
     */
    @SubscribeEvent
    public static void onPlayerChat(ServerChatEvent event) {
        String message = event.getMessage().getString().trim().toLowerCase();

        if (message.equals("start")) {
            ServerPlayer player = event.getPlayer();
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            Project404SavedData data = Project404SavedData.get(overworld);

            if (data.goodEndingCompleted && data.secretEndingAvailable) {
                event.setCanceled(true);
                data.day10Phase = 4;
                data.secretEndingAvailable = false;
                data.m_77762_();

                ModMessages.sendToPlayer(new FlashScreenPacket(), player);

                // The dimension key is built from project404:ivan_room; a null result skips
                // everything below.
                ServerLevel ivanRoomLevel = overworld.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "ivan_room")));

                if (ivanRoomLevel != null) {
                    BlockPos structPos = new BlockPos(0, 100, 0);
                    ResourceLocation templateName = new ResourceLocation("project404", "ivan_room");

                    Optional<StructureTemplate> templateOpt = ivanRoomLevel.m_215082_().m_230407_(templateName);
                    // The template is placed only when it exists and has not been placed during
                    // this server run; the player is moved in either case.
                    if (templateOpt.isPresent() && !ivanRoomGenerated) {
                        // Block coordinates shift right by 4 to give chunk coordinates (16 blocks
                        // per chunk): 0 >> 4 = 0, so chunk 0,0 is requested before the template is
                        // placed at 0,100,0.
                        ivanRoomLevel.m_7726_().m_62227_(structPos.m_123341_() >> 4, structPos.m_123343_() >> 4, true);

                        StructurePlaceSettings settings = new StructurePlaceSettings().m_74392_(false);
                        templateOpt.get().m_230328_(ivanRoomLevel, structPos, structPos, settings, ivanRoomLevel.f_46441_, 2);
                        ivanRoomGenerated = true;
                    }

                    // The player arrives at 7.5, 102, 2.5 in ADVENTURE mode; onPlayerRespawn uses
                    // a different spot, 5.5, 101, 5.5, for this room.
                    player.m_8999_(ivanRoomLevel, 7.5, 102.0, 2.5, 0f, 0f);
                    player.m_143403_(GameType.ADVENTURE);

                    // The knife is what onLivingHurt checks for in the main hand during phase 4.
                    // Sharpness is looked up by id and applied at level 1000 only if the registry
                    // returns it.
                    ItemStack knife = new ItemStack(ModItems.DEV_KNIFE.get());
                    Enchantment sharpness = BuiltInRegistries.f_256876_
                            .m_7745_(new ResourceLocation("minecraft:sharpness"));
                    if (sharpness != null) {
                        knife.m_41663_(sharpness, 1000);
                    }
                    player.m_150109_().m_36054_(knife);

                    // Placed at 12.5, 102, 7.5 facing yaw 180 with stage 3; onLivingHurt later
                    // turns every stage-3 VanyaEntity in the level toward the player.
                    VanyaEntity ivan = ModEntities.VANYA.get().m_20615_(ivanRoomLevel);
                    if (ivan != null) {
                        ivan.m_7678_(12.5, 102.0, 7.5, 180f, 0f);
                        ivan.setStage(3);
                        ivan.m_6593_(null);
                        ivan.m_20340_(false);
                        ivan.m_21557_(true);
                        ivanRoomLevel.m_7967_(ivan);
                    }

                    // Invincible and placed two blocks from the VanyaEntity at 12.5, 102, 5.5; the
                    // knife path in onLivingHurt is what removes it.
                    KrakenEntity secretKraken = ModEntities.KRAKEN.get().m_20615_(ivanRoomLevel);
                    if (secretKraken != null) {
                        secretKraken.m_7678_(12.5, 102.0, 5.5, 0f, 0f);
                        secretKraken.m_21557_(true);
                        secretKraken.setInvincible(true);
                        ivanRoomLevel.m_7967_(secretKraken);
                    }
                }
            }
        }
    }

    /**
     * Handles the secret-ending kill. When a ServerPlayer, taken from m_7639_ of the damage
     * source, hits a KrakenEntity during day10Phase 4 with a DEV_KNIFE in the main hand, the
     * damage itself is cancelled and the kraken is removed after a particle burst. A helper thread
     * then paces the epilogue, posting each step back through the server's execute so that changes
     * to players and levels run on the server thread. Hits in any other phase or with another item
     * pass through untouched.
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        if (event.getEntity() instanceof KrakenEntity kraken) {
            if (event.getSource().m_7639_() instanceof ServerPlayer player) {
                ServerLevel level = (ServerLevel) player.m_9236_();
                Project404SavedData data = Project404SavedData.get(player.f_8924_.m_129880_(Level.f_46428_));

                if (data.day10Phase == 4 && player.m_21205_().m_41720_() == ModItems.DEV_KNIFE.get()) {
                    event.setCanceled(true);

                    level.m_5594_(null, kraken.m_20183_(), ModSounds.KRAKEN_DEATH.get(), SoundSource.HOSTILE, 1.0F, 1.0F);

                    // 150 iterations with two particle types, each placed up to half a block off
                    // in X and Z and up to two blocks above the kraken's feet.
                    for (int i = 0; i < 150; i++) {
                        level.m_8767_(ParticleTypes.f_123798_, kraken.m_20185_() + (level.f_46441_.m_188500_() - 0.5D), kraken.m_20186_() + level.f_46441_.m_188500_() * 2D, kraken.m_20189_() + (level.f_46441_.m_188500_() - 0.5D), 1, 0.0D, 0.0D, 0.0D, 0.1D);
                        level.m_8767_(ParticleTypes.f_123744_, kraken.m_20185_() + (level.f_46441_.m_188500_() - 0.5D), kraken.m_20186_() + level.f_46441_.m_188500_() * 2D, kraken.m_20189_() + (level.f_46441_.m_188500_() - 0.5D), 1, 0.0D, 0.0D, 0.0D, 0.05D);
                    }
                    kraken.m_146870_();

                    // Queued rather than run inline; it turns every stage-3 VanyaEntity in this
                    // level toward the player.
                    player.m_20194_().execute(() -> {
                        for (Entity entity : level.m_8583_()) {
                            if (entity instanceof VanyaEntity vanya && vanya.getStage() == 3) {
                                vanya.m_21391_(player, 90.0F, 90.0F);
                            }
                        }
                    });

                    // Timeline from the hit: 4 s later the player returns to the overworld shared
                    // spawn in SURVIVAL, gets a fade with a thank-you line, and phase 5 is saved.
                    // 5 s after that a sound plays at volume 100, and 2 s later up to 60
                    // one-second particle bursts follow. The thread checks m_213877_ between steps
                    // and stops early when it reports true; an interrupt silently ends the rest.
                    new Thread(() -> {
                        try {
                            Thread.sleep(4000);
                            if (player.m_213877_()) return;

                            player.m_20194_().execute(() -> {
                                ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
                                BlockPos spawnPos = overworld.m_220360_();
                                // The position is m_220360_ of the overworld, offset by half a
                                // block on X and Z and one block up.
                                player.m_8999_(overworld, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1, spawnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                                player.m_143403_(GameType.SURVIVAL);

                                ModMessages.sendToPlayer(new FadeToBlackPacket("Thank you...❤"), player);
                                player.m_213846_(Component.m_237113_("[WeW1919]: ").m_130940_(ChatFormatting.GREEN).m_7220_(Component.m_237113_("You changed fate. The code is rewritten. Now he will live.").m_130940_(ChatFormatting.GOLD)));

                                data.day10Phase = 5;
                                data.m_77762_();
                            });

                            Thread.sleep(5000);

                            player.m_20194_().execute(() -> {
                                if (!player.m_213877_()) {
                                    player.m_6330_(SoundEvents.f_12083_.m_203334_(), SoundSource.MASTER, 100.0F, 1.0F);
                                }
                            });

                            Thread.sleep(2000);

                            // Each second queues one burst of 38 particles. There are 15 within ±4
                            // blocks horizontally and 0 to 5 blocks up, then 10 positions within
                            // ±3 blocks that each get two particle types. Last come 3 within ±2
                            // blocks, 1 to 3 blocks up.
                            for (int second = 0; second < 60; second++) {
                                if (player.m_213877_()) break;
                                player.m_20194_().execute(() -> {
                                    ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
                                    for (int i = 0; i < 15; i++) {
                                        double x = player.m_20185_() + (overworld.f_46441_.m_188500_() - 0.5D) * 8.0D;
                                        double y = player.m_20186_() + overworld.f_46441_.m_188500_() * 5.0D;
                                        double z = player.m_20189_() + (overworld.f_46441_.m_188500_() - 0.5D) * 8.0D;
                                        overworld.m_8767_(ParticleTypes.f_123767_, x, y, z, 1, 0, 0, 0, 0.2D);
                                    }
                                    for (int i = 0; i < 10; i++) {
                                        double x = player.m_20185_() + (overworld.f_46441_.m_188500_() - 0.5D) * 6.0D;
                                        double y = player.m_20186_() + overworld.f_46441_.m_188500_() * 4.0D;
                                        double z = player.m_20189_() + (overworld.f_46441_.m_188500_() - 0.5D) * 6.0D;
                                        overworld.m_8767_(ParticleTypes.f_123748_, x, y, z, 1, 0, 0, 0, 0.0D);
                                        overworld.m_8767_(ParticleTypes.f_123810_, x, y, z, 1, 0, 0.1D, 0, 0.05D);
                                    }
                                    for (int i = 0; i < 3; i++) {
                                        double x = player.m_20185_() + (overworld.f_46441_.m_188500_() - 0.5D) * 4.0D;
                                        double y = player.m_20186_() + 1.0D + overworld.f_46441_.m_188500_() * 2.0D;
                                        double z = player.m_20189_() + (overworld.f_46441_.m_188500_() - 0.5D) * 4.0D;
                                        overworld.m_8767_(ParticleTypes.f_123750_, x, y, z, 1, 0, 0, 0, 0.0D);
                                    }
                                });
                                Thread.sleep(1000);
                            }
                        } catch (InterruptedException e) {
                        }
                    }).start();
                }
            }
        }
    }

    /**
     * Runs on each login: it performs a pending bad-ending reset, keeps a finished good ending in
     * force, and brings over the player's VanyaEntity once the day-2 intro is done. The reset
     * clears the joining player's inventory through m_6211_, returns the story to day 1 with trust
     * 50 and finale phase 0, and moves the player to the overworld shared spawn.
     * badEndingResetPending is cleared here, so only the first player to log in after the bad
     * ending gets the wipe.
     */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;

            Project404SavedData data = Project404SavedData.get(overworld);

            if (data.badEndingResetPending) {
                player.m_150109_().m_6211_();
                data.currentDay = 1;
                // 24000 is one day's worth of ticks, matching currentDay = 1 under the division in
                // onWorldTick.
                overworld.m_8615_(24000L);
                data.day10Triggered = false;
                data.day10Phase = 0;
                data.badEndingResetPending = false;
                data.vanyaTrust = 50;
                BlockPos spawnPos = overworld.m_220360_();
                player.m_8999_(overworld, spawnPos.m_123341_() + 0.5, spawnPos.m_123342_() + 1.0, spawnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                player.m_213846_(Component.m_237113_("SYSTEM: ").m_130940_(ChatFormatting.RED).m_7220_(Component.m_237113_("World state corrupted. Resetting to Day 1. Inventory wiped.").m_130940_(ChatFormatting.RED)));
                data.m_77762_();
            }

            // After a good ending day10Phase is forced to 5 on each login unless the secret ending
            // is in progress (phase 4), and the client receives the fade packet again.
            if (data.goodEndingCompleted) {
                if (data.day10Phase != 4) data.day10Phase = 5;
                data.m_77762_();
                ModMessages.sendToPlayer(new FadeToBlackPacket("", true), player);
            }

            // A VanyaEntity exists to bring over only once the day-2 intro has spawned one.
            if (data.day2ScreamTriggered) {
                syncVanyaToPlayer(player, data);
            }
        }
    }

    /**
     * Runs the day-9 archive sequence and the scare loop that follows it, from day 9 once the
     * day-7 mini-game is done. day9Phase 0 sends a player to archive_room and opens the article
     * screen, and this method does nothing while the phase is 1. At phase 2 it plays a 400-tick
     * scene, then gives MEMORY_SHARD_4, returns the player and sets archiveCompleted with phase 3.
     * Phase 3 drives random scares until the good ending.
     */
    private static void runDay9Logic(ServerLevel overworld, Project404SavedData data) {
        if (data.currentDay >= 9 && data.day7MiniGameCompleted) {

            if (!data.archiveCompleted) {
                for (ServerPlayer player : overworld.m_7654_().m_6846_().m_11314_()) {
                    if (data.day9Phase == 0) {
                        player.m_213846_(Component.m_237113_("EmptyPlayer404: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("I.. want to show you...").m_130940_(ChatFormatting.GRAY)));
                        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.TELEPORT_DAY9.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);

                        ServerLevel archiveLevel = overworld.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "archive_room")));

                        if (archiveLevel != null) {
                            // Placement happens once per server run through the static
                            // archiveGenerated flag, and only when the template exists.
                            if (!archiveGenerated) {
                                BlockPos structPos = new BlockPos(0, 100, 0);
                                Optional<StructureTemplate> templateOpt = archiveLevel.m_215082_().m_230407_(new ResourceLocation("project404", "archive_room"));
                                if (templateOpt.isPresent()) {
                                    archiveLevel.m_7726_().m_62227_(structPos.m_123341_() >> 4, structPos.m_123343_() >> 4, true);
                                    templateOpt.get().m_230328_(archiveLevel, structPos, structPos, new StructurePlaceSettings().m_74392_(false), archiveLevel.f_46441_, 2);
                                    archiveGenerated = true;
                                }
                            }

                            // Where the player stood, and in which level, is recorded before the
                            // move for the phase-2 return.
                            playerLastPos.put(player.m_20148_(), player.m_20183_());
                            playerLastDimension.put(player.m_20148_(), player.m_9236_().m_46472_());

                            player.m_143403_(GameType.SURVIVAL);
                            player.m_8999_(archiveLevel, 5.5, 102.0, 3.5, player.m_146908_(), player.m_146909_());
                            ModMessages.sendToPlayer(new OpenArticlePacket(), player);

                            // The phase advances only when archive_room exists.
                            data.day9Phase = 1;
                            data.day9Timer = 0;
                            data.m_77762_();
                        }
                    } else if (data.day9Phase == 2) {
                        // At timer 0 the music and a 400-tick effect start, matching the 400 ticks
                        // after which the scene ends.
                        if (data.day9Timer == 0) {
                            playVanillaSound(player, "minecraft:music_disc.11", SoundSource.RECORDS, 1.0F, 1.0F);
                            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 400, 0, false, false));
                        }

                        data.day9Timer++;
                        data.m_77762_();

                        if (data.day9Timer >= 400) {
                            player.m_150109_().m_36054_(new ItemStack(ModItems.MEMORY_SHARD_4.get()));

                            syncVanyaToPlayer(player, data);

                            // The return point is consumed as it is read. A recorded position in a
                            // loaded level wins. Otherwise the player goes to the m_8961_ position
                            // or, if that is null, the overworld m_220360_, always in the
                            // overworld, offset +0.5 on X and Z and +0.1 on Y.
                            BlockPos returnPos = playerLastPos.remove(player.m_20148_());
                            ResourceKey<Level> returnDim = playerLastDimension.remove(player.m_20148_());

                            if (returnPos != null && returnDim != null) {
                                ServerLevel returnLevel = player.f_8924_.m_129880_(returnDim);
                                if (returnLevel != null) {
                                    player.m_8999_(returnLevel, returnPos.m_123341_() + 0.5, returnPos.m_123342_() + 0.1, returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                                } else {
                                    BlockPos bedPos = player.m_8961_();
                                    if (bedPos == null) bedPos = overworld.m_220360_();
                                    player.m_8999_(overworld, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                                }
                            } else {
                                BlockPos bedPos = player.m_8961_();
                                if (bedPos == null) bedPos = overworld.m_220360_();
                                player.m_8999_(overworld, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                            }

                            player.m_143403_(GameType.SURVIVAL);
                            playKrakenJoinScare(player);
                            player.m_213846_(Component.m_237113_("MiveTro: ").m_130940_(ChatFormatting.DARK_RED).m_7220_(Component.m_237113_("You know the truth. Now I am coming for you.").m_130940_(ChatFormatting.RED)));
                            player.m_213846_(Component.m_237113_("MiveTro joined the game").m_130940_(ChatFormatting.YELLOW));
                            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_TRUTH_COMING.get(), SoundSource.HOSTILE, 1.0F, 1.0F);

                            // archiveCompleted unlocks runDay10Logic from day 10, and phase 3
                            // starts the scare loop below.
                            data.archiveCompleted = true;
                            data.day9Phase = 3;
                            data.m_77762_();
                        }
                    }
                }
            }

            // Scare loop after the archive, until the good ending. While a scare is running, only
            // processActiveScare runs for its player and the rest of the tick is skipped. If
            // m_46003_ finds no such player in the overworld, the scare is dropped. Otherwise
            // globalScareCooldown counts down, and at zero an ambient sound may play and a scare
            // starts on a random overworld player.
            if (data.archiveCompleted && data.day9Phase == 3 && !data.goodEndingCompleted) {
                if (activeScareType != 0 && scaredPlayerId != null) {
                    ServerPlayer player = (ServerPlayer) overworld.m_46003_(scaredPlayerId);
                    if (player != null) {
                        processActiveScare(player, overworld);
                    } else {
                        activeScareType = 0;
                    }
                    return;
                }

                if (globalScareCooldown > 0) {
                    globalScareCooldown--;
                } else {
                    if (day9AmbientSoundCooldown > 0) {
                        day9AmbientSoundCooldown--;
                    } else {
                        // A random wait of 2400 to 5999 ticks (two to just under five minutes)
                        // comes before the next ambient sound; pitch is drawn between 0.4 and 1.0.
                        day9AmbientSoundCooldown = 2400 + RANDOM.nextInt(3600);
                        String soundName = CREEPY_VANILLA_SOUNDS[RANDOM.nextInt(CREEPY_VANILLA_SOUNDS.length)];
                        for (ServerPlayer p : overworld.m_6907_()) {
                            playVanillaSound(p, soundName, SoundSource.AMBIENT, 1.2F, 0.4F + RANDOM.nextFloat() * 0.6F);
                        }
                    }

                    List<ServerPlayer> players = overworld.m_6907_();
                    if (!players.isEmpty()) {
                        startRandomScare(players.get(RANDOM.nextInt(players.size())), overworld);
                    }
                }

                if (day9AmbientSoundCooldown > 0) {
                    day9AmbientSoundCooldown--;
                } else {
                    day9AmbientSoundCooldown = 2400 + RANDOM.nextInt(3600);
                    String soundName = CREEPY_VANILLA_SOUNDS[RANDOM.nextInt(CREEPY_VANILLA_SOUNDS.length)];
                    for (ServerPlayer p : overworld.m_6907_()) {
                        playVanillaSound(p, soundName, SoundSource.AMBIENT, 1.2F, 0.4F + RANDOM.nextFloat() * 0.6F);
                    }
                }

                // Besides the cooldown path, each tick has a 1 in 2500 chance to start a scare at
                // once, whatever globalScareCooldown holds; startRandomScare then sets the
                // cooldown to 900.
                List<ServerPlayer> players = overworld.m_6907_();
                if (!players.isEmpty() && RANDOM.nextInt(2500) == 0) {
                    startRandomScare(players.get(RANDOM.nextInt(players.size())), overworld);
                }
            }
        }
    }

    /**
     * Ticks left before the phase-3 scare loop may start the next scare. It is set to 900 when a
     * scare starts and to 2400 after the type-5 hunt. It only counts down while no scare is
     * active, since the active branch returns first.
     */
    public static int globalScareCooldown = 0;
    /**
     * 0 means no scare is running; otherwise it holds one of the SCARE_ORDER values.
     * activeScareTimer counts ticks since that scare began and scaredPlayerId names its target, so
     * one scare runs at a time for the whole server.
     */
    private static int activeScareType = 0;
    private static int activeScareTimer = 0;
    private static UUID scaredPlayerId = null;
    /**
     * The KrakenEntity spawned by the type-5 hunt, held so it can be retargeted each tick and
     * removed when the hunt ends.
     */
    private static KrakenEntity huntingKraken = null;
    /**
     * Counts player ticks for the glass reflection check and is shared across players. Every
     * player's tick adds one, and the player whose tick brings it to 20 gets the glass search.
     */
    private static int checkGlassTimer = 0;
    private static int day9AmbientSoundCooldown = 0;
    /**
     * Scares are issued in this fixed rotation, 3, 5, 6, 7 and back to 3; type 4 has a branch in
     * startRandomScare but is not in the rotation.
     */
    private static final int[] SCARE_ORDER = {3, 5, 6, 7};
    private static int scareOrderIndex = 0;
    /**
     * Return points recorded before each scripted move, keyed by player UUID; the routines that
     * send a player back remove the entry as they read it.
     */
    private static final Map<UUID, BlockPos> playerLastPos = new HashMap<>();
    private static final Map<UUID, ResourceKey<Level>> playerLastDimension = new HashMap<>();
    /**
     * Look-at time per distant-stalker kraken, keyed by the kraken's UUID rather than the
     * player's.
     */
    private static final Map<UUID, Integer> stalkerLookTimer = new HashMap<>();
    /**
     * Per-player tick countdowns for the overworld day effects. A missing entry reads as 0, so
     * each effect fires on the first eligible tick and then waits its own period.
     */
    private static final Map<UUID, Integer> glitchCooldown = new HashMap<>();
    private static final Map<UUID, Integer> phantomSoundCooldown = new HashMap<>();
    private static final Map<UUID, Integer> renameCooldown = new HashMap<>();
    private static final Map<UUID, Integer> animalStalkerCooldown = new HashMap<>();
    /**
     * One generator shared by the handlers, used for choices that do not draw on a level's random
     * source.
     */
    private static final Random RANDOM = new Random();
    private static final Map<UUID, Integer> crossCooldown = new HashMap<>();
    /**
     * Positions actually changed for each player's current cross, and the game time it was placed;
     * onWorldTick clears both together.
     */
    private static final Map<UUID, List<BlockPos>> playerCrosses = new HashMap<>();
    private static final Map<UUID, Long> crossSpawnTime = new HashMap<>();
    /**
     * The last story day on which each player got the bed scare, so it fires at most once per day
     * per player.
     */
    private static final Map<UUID, Integer> bedScareDays = new HashMap<>();

    /**
     * Starts the next scare in the rotation for one player and records it as the single active
     * scare, with a 900-tick cooldown behind it. Types 3, 5, 6 and 7 leave activeScareType set so
     * that processActiveScare can finish them; type 4 clears it at once.
     */
    private static void startRandomScare(ServerPlayer player, ServerLevel level) {
        activeScareType = SCARE_ORDER[scareOrderIndex];
        // The index wraps modulo 4: after index 3 (type 7) comes index 0 (type 3).
        scareOrderIndex = (scareOrderIndex + 1) % SCARE_ORDER.length;
        activeScareTimer = 0;
        scaredPlayerId = player.m_20148_();
        globalScareCooldown = 900;

        if (activeScareType == 3) {
            playVanillaSound(player, "minecraft:ambient.cave", SoundSource.AMBIENT, 2.0F, 0.5F);
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
            // Type 3 deals 4.0 through m_6469_ and layers two ambient sounds with a taunt;
            // processActiveScare adds its follow-up at tick 120.
            player.m_6469_(player.m_269291_().m_269425_(), 4.0F);
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_TAUNT_1.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
            playVanillaSound(player, "minecraft:entity.warden.heartbeat", SoundSource.AMBIENT, 1.0F, 1.0F);
        } else if (activeScareType == 4) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 200, 0, false, false));
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 200, 0, false, false));
            activeScareType = 0;
        } else if (activeScareType == 5) {
            player.m_213846_(Component.m_237113_("MiveTro: ").m_130940_(ChatFormatting.DARK_RED).m_7220_(Component.m_237113_("I CAME OUT TO PLAY.").m_130940_(ChatFormatting.RED)));
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_CAME_OUT_TO_PLAY.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        } else if (activeScareType == 6) {
            // dropRandomItem takes the lowest non-empty slot, so two calls drop the first two
            // non-empty stacks in slot order.
            dropRandomItem(player);
            dropRandomItem(player);
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_TAUNT_3.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        } else if (activeScareType == 7) {
            ModMessages.sendToPlayer(new OpenFakeErrorPacket(), player);
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_TAUNT_2.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
        }
    }

    /**
     * Advances the active scare by one tick. Types 3, 6 and 7 each send one follow-up line and
     * sound at a fixed tick (120, 140 and 140) and then end. Type 5 is the timed hunt below.
     */
    private static void processActiveScare(ServerPlayer player, ServerLevel level) {
        activeScareTimer++;

        if (activeScareType == 3 && activeScareTimer == 120) {
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.PANIC_HIT.get(), SoundSource.VOICE, 1.0F, 1.0F);
            player.m_213846_(Component.m_237113_("Vanya: Sorry, sorry, I couldn't stop him in time! Drink a potion, eat something, just don't die!").m_130940_(ChatFormatting.YELLOW));
            activeScareType = 0;
        } else if (activeScareType == 5) {
            // Type 5 countdown: one line per second up to tick 200, showing 10 minus the elapsed
            // seconds. Tick 20 shows 9 and tick 180 shows 1, while tick 200 gives 0 and is
            // skipped.
            if (activeScareTimer <= 200 && activeScareTimer % 20 == 0) {
                int seconds = 10 - (activeScareTimer / 20);
                if (seconds > 0) {
                    player.m_213846_(Component.m_237113_("MiveTro: " + seconds).m_130940_(ChatFormatting.DARK_RED));
                }
            }

            if (activeScareTimer == 200) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 600, 0, false, false));
                playVanillaSound(player, "minecraft:music_disc.11", SoundSource.RECORDS, 2.0F, 1.0F);

                // At tick 200 a KrakenEntity is spawned 10 blocks from the player along m_122424_
                // of the player's facing, at the player's height, and the effect is extended to
                // 600 ticks.
                BlockPos spawnPos = player.m_20183_().m_5484_(player.m_6350_().m_122424_(), 10);
                huntingKraken = ModEntities.KRAKEN.get().m_20615_(level);
                if (huntingKraken != null) {
                    huntingKraken.m_7678_(spawnPos.m_123341_(), player.m_20186_(), spawnPos.m_123343_(), 0f, 0f);
                    level.m_7967_(huntingKraken);
                }
            }

            if (activeScareTimer > 200) {
                if (huntingKraken != null) {
                    huntingKraken.m_6710_(player);
                }

                // During the hunt the player takes 2.0 through m_6469_ every 20 ticks. The hunt
                // ends when m_21223_ is 2.0 or less, or at tick 500, which is up to 300 ticks (15
                // s) after the spawn.
                if (activeScareTimer % 20 == 0) {
                    player.m_6469_(player.m_269291_().m_269425_(), 2.0F);
                }

                if (player.m_21223_() <= 2.0F || activeScareTimer >= 500) {
                    if (huntingKraken != null) {
                        huntingKraken.m_146870_();
                    }
                    player.m_21195_(MobEffects.f_216964_);
                    player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_TAUNT_4.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                    activeScareType = 0;
                    // The hunt is followed by a 2400-tick cooldown, longer than the 900 set when a
                    // scare starts.
                    globalScareCooldown = 2400;
                }
            }
        } else if (activeScareType == 6 && activeScareTimer == 140) {
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.PANIC_INVENTORY.get(), SoundSource.VOICE, 1.0F, 1.0F);
            player.m_213846_(Component.m_237113_("Vanya: My inventory... he's breaking it! Pick up your items, hurry, they're going to despawn!").m_130940_(ChatFormatting.YELLOW));
            activeScareType = 0;
        } else if (activeScareType == 7 && activeScareTimer == 140) {
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.PANIC_ERROR.get(), SoundSource.VOICE, 1.0F, 1.0F);
            player.m_213846_(Component.m_237113_("Vanya: It's messing with the UI code... close this error quickly before the game crashes!").m_130940_(ChatFormatting.YELLOW));
            activeScareType = 0;
        }
    }

    /**
     * Ticks left and the chosen animal for each player's animal-stalker effect; onPlayerTick
     * counts the first down and clears both at zero.
     */
    private static final Map<UUID, Integer> animalStalkerActive = new HashMap<>();
    private static final Map<UUID, Animal> animalStalkerTarget = new HashMap<>();

    /**
     * Picks the Animal nearest the player, strictly closer than 30 blocks. The box query also
     * returns corner positions farther than that, and the distance test drops them. No animal
     * means nothing is started, and the stored count is consumed by onPlayerTick.
     */
    private static void startAnimalStalker(ServerPlayer player, ServerLevel level) {
        // Ищем ближайшее животное в радиусе 30 блоков
        Animal target = null;
        double minDist = 30.0;
        for (Animal animal : level.m_45976_(
                Animal.class,
                player.m_20191_().m_82400_(30.0))) {
            double dist = animal.m_20270_(player);
            if (dist < minDist) {
                minDist = dist;
                target = animal;
            }
        }
        if (target == null) return;

        // Сохраняем таймер на 40 секунд (800 тиков)
        animalStalkerActive.put(player.m_20148_(), 800);
        animalStalkerTarget.put(player.m_20148_(), target);
    }

    /**
     * Runs the overworld story effects by day, on every overworld tick. Before the good ending it
     * handles per-player cooldown effects: day-1 glitch lines and, on days 2 to 6, phantom sounds,
     * the animal stalker, item renames and crosses. It also handles ambient sounds and scares and
     * the day 3 to 9 distant stalker. Then, whatever the ending, it handles VanyaEntity removal
     * after the good ending, the day 0/1 fake join, the day-2 intro and the day 3, 5 and 7 moves,
     * each timed in data.
     */
    private static void runOverworldLogic(ServerLevel level, Project404SavedData data) {
        int day = data.currentDay;
        boolean isMiniGameDone = data.day3MiniGameCompleted;
        boolean isGoodEnding = data.goodEndingCompleted;

        if (!isGoodEnding) {
            for (Player p : level.m_6907_()) {
                if (p instanceof ServerPlayer player) {
                    UUID uuid = player.m_20148_();

                    if (day == 1) {
                        // These cooldowns count down once per overworld tick while the player is
                        // in the overworld, so time spent elsewhere pauses them.
                        int cooldown = glitchCooldown.getOrDefault(uuid, 0);
                        if (cooldown <= 0) {
                            Component msg = GLITCH_MESSAGES[RANDOM.nextInt(GLITCH_MESSAGES.length)];
                            player.m_5661_(msg, false);
                            // 6000 ticks is five minutes between glitch lines.
                            glitchCooldown.put(uuid, 6000);
                        } else {
                            glitchCooldown.put(uuid, cooldown - 1);
                        }
                    }

                    if (day >= 2 && day <= 6) {
                        int phantomCd = phantomSoundCooldown.getOrDefault(uuid, 0);
                        // A sound plays at the player's position every 1200 ticks, one minute.
                        if (phantomCd <= 0) {
                            level.m_5594_(null, player.m_20183_(), SoundEvents.f_12323_, SoundSource.PLAYERS, 1.0F, 1.0F);
                            phantomSoundCooldown.put(uuid, 1200);
                        } else {
                            phantomSoundCooldown.put(uuid, phantomCd - 1);
                        }
                    }

                    if (day >= 2 && day <= 6) {
                        if (data.day2ScreamTriggered) {
                            int animalCd = animalStalkerCooldown.getOrDefault(uuid, 0);
                            if (animalCd <= 0) {
                                List<Animal> animals = level.m_45976_(
                                        Animal.class,
                                        player.m_20191_().m_82400_(10.0)
                                );
                                // The cooldown is set only when an Animal is within 10 blocks, so
                                // without animals nearby the check repeats every tick.
                                if (!animals.isEmpty()) {
                                    startAnimalStalker(player, level);
                                    animalStalkerCooldown.put(uuid, 6000); // каждые 5 минут
                                }
                            } else {
                                animalStalkerCooldown.put(uuid, animalCd - 1);
                            }
                        }
                    }

                    if (day >= 2 && day <= 6) {
                        // Renames the first non-empty inventory stack. The 12000-tick (ten-minute)
                        // cooldown is set only after a rename, so an empty inventory is checked
                        // again every tick.
                        int renameCd = renameCooldown.getOrDefault(uuid, 0);
                        if (renameCd <= 0) {
                            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                                ItemStack stack = player.m_150109_().m_8020_(i);
                                if (!stack.m_41619_()) {
                                    stack.m_41714_(Component.m_237113_("I am closer than you think").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.ITALIC));
                                    renameCooldown.put(uuid, 12000);
                                    break;
                                }
                            }
                        } else {
                            renameCooldown.put(uuid, renameCd - 1);
                        }
                    }

                    // Кресты (дни 2–6) — каждые 10 минут
                    if (day >= 2 && day <= 6) {
                        // A cross is built 25 blocks above the player from the centre, the blocks
                        // one above and one below, and the two neighbours from m_122013_ and
                        // m_122020_. Positions not holding Blocks.f_50016_ are dropped, so no
                        // existing block is overwritten. The remaining list is what onWorldTick
                        // later resets after 2400 ticks, and no new cross is built while one is
                        // still recorded.
                        int crossCd = crossCooldown.getOrDefault(uuid, 0);
                        if (crossCd <= 0 && !playerCrosses.containsKey(uuid)) {
                            BlockPos center = player.m_20183_().m_6630_(25);
                            List<BlockPos> positions = new ArrayList<>();
                            positions.add(center);
                            positions.add(center.m_6630_(1));
                            positions.add(center.m_6625_(1));
                            positions.add(center.m_122013_(1));
                            positions.add(center.m_122020_(1));

                            positions.removeIf(pos -> !level.m_8055_(pos).m_60713_(Blocks.f_50016_));
                            BlockState crossBlock = Blocks.f_50752_.m_49966_();

                            for (BlockPos pos : positions) {
                                level.m_7731_(pos, crossBlock, 3);
                            }
                            playerCrosses.put(uuid, positions);
                            crossSpawnTime.put(uuid, level.m_46467_());
                            crossCooldown.put(uuid, 12000); // каждые 10 минут
                        } else {
                            crossCooldown.put(uuid, crossCd - 1);
                        }
                    }
                }
            }

            // From day 7, each overworld tick has a 1 in 3600 chance, about once per three minutes
            // on average, of one creepy sound for every overworld player.
            if (day >= 7) {
                if (level.f_46441_.m_188503_(3600) == 0) {
                    String soundName = CREEPY_VANILLA_SOUNDS[level.f_46441_.m_188503_(CREEPY_VANILLA_SOUNDS.length)];
                    for (ServerPlayer p : level.m_6907_()) {
                        playVanillaSound(p, soundName, SoundSource.AMBIENT, 1.2F, 0.4F + level.f_46441_.m_188501_() * 0.6F);
                    }
                }
            }

            // Once a second per player, a 1 in 30 chance of a small scare after the day-3
            // mini-game, otherwise 1 in 70.
            if (level.m_46467_() % 20 == 0) {
                for (ServerPlayer player : level.m_6907_()) {
                    if (level.f_46441_.m_188503_(isMiniGameDone ? 30 : 70) == 0) {
                        triggerRandomAmbientScare(player, level);
                    }
                }
            }

            // The chance is 1 in 4800 per tick. The message index advances once per player inside
            // the loop, so with several players each gets the next line in turn rather than the
            // same one.
            if (isMiniGameDone && level.f_46441_.m_188503_(4800) == 0) {
                for (Player player : level.m_6907_()) {
                    String msg = KRAKEN_CREEPY_MESSAGES[data.krakenMessageIndex];
                    player.m_213846_(
                            Component.m_237113_("MiveTro: ").m_130940_(ChatFormatting.DARK_RED)
                                    .m_7220_(Component.m_237113_(msg).m_130940_(ChatFormatting.WHITE))
                    );
                    playKrakenSoundForMessage(level, player, msg);
                    data.krakenMessageIndex = (data.krakenMessageIndex + 1) % KRAKEN_CREEPY_MESSAGES.length;
                    data.m_77762_();
                }
            }

            // The distant stalker is a tagged KrakenEntity that appears 25 to 34 blocks away and
            // punishes a steady gaze. At most one live stalker exists at a time, and a spawn needs
            // the cooldown at 0 plus a 1 in 300 roll per tick. The cooldown only counts down while
            // positive, so the roll repeats until a spawn succeeds.
            if (data.day3MiniGameCompleted && day >= 3 && day < 10) {
                // Кулдаун и рандом спавна (с 3 до 9 дня)
                if (data.distantStalkerCooldown <= 0) {
                    boolean alreadyExists = false;
                    for (Entity e : level.m_8583_()) {
                        if (e instanceof KrakenEntity && e.m_19880_().contains("distant_stalker") && e.m_6084_()) {
                            alreadyExists = true;
                            break;
                        }
                    }

                    // Шанс спавна
                    if (!alreadyExists && level.f_46441_.m_188503_(300) == 0) {
                        // The target is the first overworld player with both m_7500_ and m_5833_
                        // false; if there is none, or it is not a ServerPlayer, nothing spawns.
                        Player target = null;
                        for (Player p : level.m_6907_()) {
                            if (!p.m_7500_() && !p.m_5833_()) {
                                target = p;
                                break;
                            }
                        }

                        if (target instanceof ServerPlayer sp) {
                            // A random angle around the target and a distance of 25 plus 0 to 9; Y
                            // comes from the MOTION_BLOCKING_NO_LEAVES heightmap at that column.
                            double angle = level.f_46441_.m_188500_() * 2 * Math.PI;
                            double distance = 25 + level.f_46441_.m_188503_(10);
                            int spawnX = (int) (target.m_20185_() + Math.cos(angle) * distance);
                            int spawnZ = (int) (target.m_20189_() + Math.sin(angle) * distance);
                            int spawnY = level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, spawnX, spawnZ);

                            KrakenEntity stalker = ModEntities.KRAKEN.get().m_20615_(level);
                            if (stalker != null) {
                                stalker.m_7678_(spawnX, spawnY, spawnZ, 0f, 0f);
                                stalker.m_20049_("distant_stalker");
                                stalker.m_6710_(target);
                                level.m_7967_(stalker);

                                // Заставляем смотреть
                                forcePlayerLookAt(sp, stalker);

                                // Случайный кулдаун (4-8 минут)
                                data.distantStalkerCooldown = 4800 + level.f_46441_.m_188503_(4800);
                                data.m_77762_();
                            }
                        }
                    }
                } else {
                    data.distantStalkerCooldown--;
                    data.m_77762_();
                }

                // Проверка взгляда игрока (100 тиков, то есть 5 секунд)
                List<Entity> toRemove = new ArrayList<>();
                for (Entity e : level.m_8583_()) {
                    if (e instanceof KrakenEntity && e.m_19880_().contains("distant_stalker") && e.m_6084_()) {
                        Player nearest = level.m_45930_(e, 25.0);
                        if (nearest instanceof ServerPlayer sp) {
                            faceTarget(e, nearest); // Поворачивается к игроку

                            Vec3 lookVec = sp.m_20154_().m_82541_();
                            // Gaze test: the unit look vector dotted with the unit vector from
                            // half a block below the eye to the stalker's feet. A value above 0.45
                            // means within about 63 degrees of the view direction.
                            Vec3 toKraken = new Vec3(e.m_20185_() - sp.m_20185_(), e.m_20186_() - (sp.m_20188_() - 0.5), e.m_20189_() - sp.m_20189_()).m_82541_();
                            double dot = lookVec.m_82526_(toKraken);
                            boolean isLooking = dot > 0.45;

                            UUID krakenId = e.m_20148_();
                            if (isLooking) {
                                int timer = stalkerLookTimer.getOrDefault(krakenId, 0);
                                timer++;
                                stalkerLookTimer.put(krakenId, timer);

                                // Once the count reaches 100, the stalker jumps to the player's
                                // face and deals 8.0 from itself through m_269333_. It then
                                // applies the effect and is removed.
                                if (timer >= 100) {
                                    e.m_6021_(sp.m_20185_(), sp.m_20188_() - 0.5, sp.m_20189_()); // Телепорт в лицо
                                    level.m_5594_(null, e.m_20183_(), ModSounds.KRAKEN_LAUGH.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                                    sp.m_6469_(sp.m_269291_().m_269333_((KrakenEntity)e), 8.0F);
                                    sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 80, 0, false, false));
                                    toRemove.add(e);
                                    stalkerLookTimer.remove(krakenId);
                                }
                            } else {
                                // Not looking clears the count, and a stalker within 6 blocks of a
                                // player who is not watching it laughs and vanishes.
                                stalkerLookTimer.remove(krakenId);
                                if (sp.m_20270_(e) < 6.0) {
                                    level.m_5594_(null, e.m_20183_(), ModSounds.KRAKEN_LAUGH.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                                    toRemove.add(e);
                                }
                            }
                        }
                    }
                }

                // Removal waits until after the scan of m_8583_, so the entity list is not changed
                // while being iterated.
                for (Entity e : toRemove) {
                    e.m_146870_();
                }
            }
        }

        // After the good ending every VanyaEntity in the overworld is removed each tick, whatever
        // the day.
        if (isGoodEnding) {
            for (Entity e : level.m_8583_()) {
                if (e instanceof VanyaEntity) e.m_146870_();
            }
        }

        // Fake join and leave, once per world on day 0 or 1. A 1 in 3600 roll per tick posts the
        // join line and sets the timer to 1. The timer then rises each tick, and the leave line
        // goes out when it passes 120, that is 120 ticks (six seconds) later.
        if ((day == 0 || day == 1) && !data.day0FakeJoinTriggered) {
            if (data.fakeJoinLeaveTimer == 0) {
                if (level.f_46441_.m_188503_(3600) == 0) {
                    data.fakeJoinLeaveTimer = 1;
                    level.m_7654_().m_6846_().m_240416_(Component.m_237113_("EmptyPlayer404 joined the game").m_130940_(ChatFormatting.YELLOW), false);
                    data.m_77762_();
                }
            } else if (data.fakeJoinLeaveTimer > 0) {
                data.fakeJoinLeaveTimer++;
                if (data.fakeJoinLeaveTimer > 120) {
                    level.m_7654_().m_6846_().m_240416_(Component.m_237113_("EmptyPlayer404 left the game").m_130940_(ChatFormatting.YELLOW), false);
                    data.day0FakeJoinTriggered = true;
                    data.fakeJoinLeaveTimer = 0;
                    data.m_77762_();
                }
            }
        }

        // Day-2 intro in three phases stored in data. Phase 0 waits on a 1 in 2000 roll per tick.
        // Phase 1 applies an effect on its first tick and after 40 ticks spawns a tagged
        // KrakenEntity in front of the first overworld player. Phase 2 removes it 30 ticks later,
        // posts a join line and spawns that player's stage-0 VanyaEntity. day2ScreamTriggered ends
        // the intro for good and unlocks the day 2 to 6 effects.
        if (day == 2 && !data.day2ScreamTriggered) {
            if (data.day2IntroPhase == 0) {
                if (level.f_46441_.m_188503_(2000) == 0) {
                    data.day2IntroPhase = 1;
                    data.day2IntroTimer = 0;
                    data.m_77762_();
                }
            } else if (data.day2IntroPhase == 1) {
                data.day2IntroTimer++;
                data.m_77762_();

                if (data.day2IntroTimer == 1) {
                    for (Player player : level.m_6907_()) {
                        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                    }
                }

                if (data.day2IntroTimer >= 40) {
                    data.day2IntroPhase = 2;
                    data.day2IntroTimer = 0;
                    data.m_77762_();

                    if (!level.m_6907_().isEmpty()) {
                        Player player = level.m_6907_().get(0);
                        // The spawn point is 3.5 blocks along the horizontal parts of the look
                        // vector, and yaw + 180 turns the kraken to face the player.
                        Vec3 look = player.m_20154_();
                        double x = player.m_20185_() + look.f_82479_ * 3.5D;
                        double z = player.m_20189_() + look.f_82481_ * 3.5D;
                        KrakenEntity kraken = ModEntities.KRAKEN.get().m_20615_(level);

                        if (kraken != null) {
                            kraken.m_7678_(x, player.m_20186_(), z, player.m_146908_() + 180.0F, player.m_146909_());
                            kraken.m_20049_("project404_intro_kraken");
                            kraken.m_21557_(true);
                            level.m_7967_(kraken);
                        }
                        level.m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_LAUGH.get(), SoundSource.AMBIENT, 1.0F, 1.0F);
                    }
                }
            } else if (data.day2IntroPhase == 2) {
                data.day2IntroTimer++;
                data.m_77762_();

                if (data.day2IntroTimer >= 30) {
                    List<Entity> toRemove = new ArrayList<>();
                    for (Entity entity : level.m_8583_()) {
                        if (entity instanceof KrakenEntity && entity.m_19880_().contains("project404_intro_kraken")) {
                            toRemove.add(entity);
                        }
                    }
                    for (Entity e : toRemove) {
                        level.m_8767_(ParticleTypes.f_123789_, e.m_20185_(), e.m_20186_() + 1.2D, e.m_20189_(), 25, 0.4D, 0.8D, 0.4D, 0.03D);
                        e.m_146870_();
                    }

                    level.m_7654_().m_6846_().m_240416_(Component.m_237113_("EmptyPlayer404 joined the game").m_130940_(ChatFormatting.YELLOW), false);

                    // The VanyaEntity goes to the first player in the list and is owned by it;
                    // syncVanyaToPlayer later finds it through that ownership.
                    if (!level.m_6907_().isEmpty()) {
                        Player player = level.m_6907_().get(0);
                        VanyaEntity vanya = ModEntities.VANYA.get().m_20615_(level);
                        if (vanya != null) {
                            Vec3 look = player.m_20154_();
                            vanya.m_7678_(player.m_20185_() + look.f_82479_ * 2.5D, player.m_20186_(), player.m_20189_() + look.f_82481_ * 2.5D, player.m_146908_() + 180.0F, 0f);
                            vanya.setOwner(player);
                            vanya.setStage(0);
                            level.m_7967_(vanya);
                            level.m_5594_(null, vanya.m_20183_(), ModSounds.GREETING_1.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                        }
                    }
                    data.day2ScreamTriggered = true;
                    data.day2IntroPhase = 0;
                    data.m_77762_();
                }
            }
        }

        // Day-3 move into quiet_house, timed by day3Timer: a line and sound at 40 ticks, effects
        // at 100, and the move itself at 150. The house template and a tagged boss are placed
        // once, guarded by quietHouseGenerated in data, and each overworld player is recorded and
        // sent to 11.5, 77, 10.5. day3TeleportTriggered is set even when the level is missing, so
        // the sequence does not repeat.
        if (day == 3 && !isMiniGameDone && !data.day3TeleportTriggered) {
            data.day3Timer++;
            data.m_77762_();
            if (data.day3Timer == 40) {
                for (Player player : level.m_6907_()) {
                    player.m_213846_(Component.m_237113_("EmptyPlayer404: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("Wait.. it seems...").m_130940_(ChatFormatting.GRAY)));
                    level.m_5594_(null, player.m_20183_(), ModSounds.TELEPORT_DAY3.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
            if (data.day3Timer == 100) {
                for (ServerPlayer player : level.m_6907_()) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));

                    playVanillaSound(player, "minecraft:ambient.cave", SoundSource.AMBIENT, 1.0F, 0.5F);
                }
            }
            if (data.day3Timer >= 150) {
                ServerLevel quietHouseLevel = level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "quiet_house")));
                if (quietHouseLevel != null) {
                    if (!data.quietHouseGenerated) {
                        BlockPos structPos = new BlockPos(0, 70, 0);
                        Optional<StructureTemplate> templateOpt = quietHouseLevel.m_215082_().m_230407_(new ResourceLocation("project404", "quiet_house"));
                        if (templateOpt.isPresent()) {
                            // Chunk coordinates come from block coordinates: 0 >> 4 = 0, so chunk
                            // 0,0 is requested before placement at 0,70,0.
                            quietHouseLevel.m_7726_().m_62227_(structPos.m_123341_() >> 4, structPos.m_123343_() >> 4, true);
                            templateOpt.get().m_230328_(quietHouseLevel, structPos, structPos, new StructurePlaceSettings().m_74392_(false), quietHouseLevel.f_46441_, 2);
                        }
                        KrakenEntity houseKraken = ModEntities.KRAKEN.get().m_20615_(quietHouseLevel);
                        if (houseKraken != null) {
                            houseKraken.m_7678_(12.5, 73.0, 7.5, 0f, 0f);
                            houseKraken.m_20049_("project404_house_boss");
                            quietHouseLevel.m_7967_(houseKraken);
                        }
                        // Set after the attempt whether or not the template was found, so a
                        // missing template is not looked up again.
                        data.quietHouseGenerated = true;
                    }
                    // The list is copied because moving players out of this level changes what
                    // m_6907_ holds while the loop runs.
                    for (ServerPlayer sp : new ArrayList<>(level.m_6907_())) {
                        playerLastPos.put(sp.m_20148_(), sp.m_20183_());
                        playerLastDimension.put(sp.m_20148_(), sp.m_9236_().m_46472_());
                        sp.m_8999_(quietHouseLevel, 11.5, 77.0, 10.5, sp.m_146908_(), sp.m_146909_());
                        sp.m_21195_(MobEffects.f_19610_);
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                        sp.m_183634_();
                    }
                }
                data.day3TeleportTriggered = true;
                data.day3Timer = 0;
                data.m_77762_();
            }
        }

        // Day-5 move into echo_basement with the same 40/100/150 timing. If the template is
        // missing, the basement is marked done, the move is skipped and the method returns at
        // once, so the day-7 check below waits for the next tick.
        if (day == 5 && !data.basementCompleted && !data.day5TeleportTriggered) {
            data.day5Timer++;
            data.m_77762_();
            if (data.day5Timer == 40) {
                for (Player player : level.m_6907_()) {
                    player.m_213846_(Component.m_237113_("EmptyPlayer404: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("again... so cold...").m_130940_(ChatFormatting.GRAY)));
                    level.m_5594_(null, player.m_20183_(), ModSounds.TELEPORT_DAY5.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
            if (data.day5Timer == 100) {
                for (ServerPlayer player : level.m_6907_()) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));

                    playVanillaSound(player, "minecraft:ambient.cave", SoundSource.AMBIENT, 1.0F, 0.5F);
                }
            }
            if (data.day5Timer >= 150) {
                ServerLevel basementLevel = level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "echo_basement")));
                if (basementLevel != null) {
                    if (!data.echoBasementGenerated) {
                        BlockPos structPos = new BlockPos(0, 50, 0);
                        Optional<StructureTemplate> templateOpt = basementLevel.m_215082_().m_230407_(new ResourceLocation("project404", "echo_basement"));
                        if (!templateOpt.isPresent()) {
                            // Marking the basement done lets the day-7 sequence start without the
                            // day-5 game being played.
                            data.basementCompleted = true;
                            data.day5TeleportTriggered = true;
                            data.m_77762_();
                            return;
                        }
                        templateOpt.get().m_230328_(basementLevel, structPos, structPos, new StructurePlaceSettings().m_74392_(false), basementLevel.f_46441_, 2);
                        data.echoBasementGenerated = true;
                        spawnBasementKraken(basementLevel);
                    }
                    for (ServerPlayer sp : new ArrayList<>(level.m_6907_())) {
                        playerLastPos.put(sp.m_20148_(), sp.m_20183_());
                        playerLastDimension.put(sp.m_20148_(), sp.m_9236_().m_46472_());
                        sp.m_8999_(basementLevel, 2.5, 51.0, 2.5, sp.m_146908_(), sp.m_146909_());
                        sp.m_21195_(MobEffects.f_19610_);
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                        sp.m_183634_();
                    }
                }
                data.day5TeleportTriggered = true;
                data.day5Timer = 0;
                data.m_77762_();
            }
        }

        // From day 7 after the basement, the move into choking_server with the same timing.
        // chokingServerGenerated is set only when the template was found, while the move itself
        // happens either way and sets no m_183634_ call on the players.
        if (day >= 7 && data.basementCompleted && !data.day7MiniGameCompleted && !data.day7TeleportTriggered) {
            data.day7Timer++;
            data.m_77762_();
            if (data.day7Timer == 40) {
                for (Player player : level.m_6907_()) {
                    player.m_213846_(Component.m_237113_("EmptyPlayer404: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("ah... my fingers.").m_130940_(ChatFormatting.GRAY)));
                    level.m_5594_(null, player.m_20183_(), ModSounds.TELEPORT_DAY7.get(), SoundSource.NEUTRAL, 1.0F, 1.0F);
                }
            }
            if (data.day7Timer == 100) {
                for (ServerPlayer player : level.m_6907_()) {
                    player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 100, 0, false, false));
                    playVanillaSound(player, "minecraft:ambient.cave", SoundSource.AMBIENT, 1.0F, 0.5F);
                }
            }
            if (data.day7Timer >= 150) {

                ServerLevel chokingLevel = level.m_7654_().m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "choking_server")));
                if (chokingLevel != null) {
                    if (!data.chokingServerGenerated) {
                        BlockPos structPos = new BlockPos(0, 60, 0);
                        Optional<StructureTemplate> templateOpt = chokingLevel.m_215082_().m_230407_(new ResourceLocation("project404", "choking_server"));
                        if (templateOpt.isPresent()) {
                            templateOpt.get().m_230328_(chokingLevel, structPos, structPos, new StructurePlaceSettings().m_74392_(false), chokingLevel.f_46441_, 2);
                            data.chokingServerGenerated = true;
                        }
                    }
                    for (ServerPlayer sp : new ArrayList<>(level.m_6907_())) {
                        playerLastPos.put(sp.m_20148_(), sp.m_20183_());
                        playerLastDimension.put(sp.m_20148_(), sp.m_9236_().m_46472_());
                        sp.m_8999_(chokingLevel, 3.5, 65.0, 22.5, sp.m_146908_(), sp.m_146909_());
                        sp.m_21195_(MobEffects.f_19610_);
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                    }
                }
                data.day7TeleportTriggered = true;
                data.day7Timer = 0;
                data.m_77762_();
            }
        }
    }

    /**
     * While the day-3 mini-game runs, keeps a tagged house boss present. The first player found
     * holding MEMORY_SHARD_1 ends the game: the boss is removed, the player goes back to the
     * recorded return point, and day3MiniGameCompleted is set. The loop stops after that one
     * player.
     */
    private static void runQuietHouseLogic(ServerLevel houseLevel, ServerLevel overworld, Project404SavedData data) {
        if (data.day3TeleportTriggered && !data.day3MiniGameCompleted) {
            // Регенерация Кракена
            boolean hasKraken = false;
            for (Entity e : houseLevel.m_8583_()) {
                if (e instanceof KrakenEntity && e.m_19880_().contains("project404_house_boss")) {
                    hasKraken = true;
                    break;
                }
            }
            // A missing boss is replaced straight away on the same tick through
            // respawnKrakenInQuietHouse.
            if (!hasKraken) respawnKrakenInQuietHouse(houseLevel);

            // Проверка осколка
            for (ServerPlayer player : new ArrayList<>(houseLevel.m_6907_())) {
                if (player.m_150109_().m_36063_(new ItemStack(ModItems.MEMORY_SHARD_1.get()))) {
                    for (Entity e : houseLevel.m_8583_()) {
                        if (e instanceof KrakenEntity && e.m_19880_().contains("project404_house_boss")) {
                            e.m_146870_();
                        }
                    }

                    // Return order: the recorded position in the recorded level comes first. If
                    // that level is gone or nothing was recorded, the player goes to the m_8961_
                    // position in the m_8963_ level. The overworld stands in for a missing level,
                    // and its m_220360_ for a missing position.
                    BlockPos returnPos = playerLastPos.remove(player.m_20148_());
                    ResourceKey<Level> returnDim = playerLastDimension.remove(player.m_20148_());

                    if (returnPos != null && returnDim != null) {
                        ServerLevel returnLevel = player.f_8924_.m_129880_(returnDim);
                        if (returnLevel != null) {
                            player.m_8999_(returnLevel, returnPos.m_123341_() + 0.5, returnPos.m_123342_() + 0.1, returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                        } else {
                            BlockPos bedPos = player.m_8961_();
                            ServerLevel bedLevel = player.f_8924_.m_129880_(player.m_8963_());
                            if (bedLevel == null) bedLevel = overworld;
                            if (bedPos == null) bedPos = bedLevel.m_220360_();
                            player.m_8999_(bedLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                        }
                    } else {
                        BlockPos bedPos = player.m_8961_();
                        ServerLevel bedLevel = player.f_8924_.m_129880_(player.m_8963_());
                        if (bedLevel == null) bedLevel = overworld;
                        if (bedPos == null) bedPos = bedLevel.m_220360_();
                        player.m_8999_(bedLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                    }
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
                    playVanillaSound(player, "minecraft:block.portal.travel", SoundSource.PLAYERS, 1.0F, 1.0F);

                    data.day3MiniGameCompleted = true;
                    player.m_213846_(Component.m_237113_("EmptyPlayer404: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("Could you give me back my memory..?").m_130940_(ChatFormatting.GRAY)));
                    data.m_77762_();
                    break;
                }
            }
        }
    }

    /**
     * Removes every house-boss-tagged KrakenEntity in the level and spawns one new one at 12.5,
     * 73, 7.5 with the mini-game flag, so repeated calls do not pile up bosses.
     */
    private static void respawnKrakenInQuietHouse(ServerLevel houseLevel) {
        for (Entity e : houseLevel.m_8583_()) {
            if (e instanceof KrakenEntity && e.m_19880_().contains("project404_house_boss")) e.m_146870_();
        }
        KrakenEntity kraken = ModEntities.KRAKEN.get().m_20615_(houseLevel);
        if (kraken != null) {
            kraken.m_7678_(12.5, 73.0, 7.5, 0f, 0f);
            kraken.m_20049_("project404_house_boss");
            kraken.setMiniGameActive(true);
            houseLevel.m_7967_(kraken);
        }
    }

    /**
     * Same shape as runQuietHouseLogic for the day-5 basement. The first player holding
     * MEMORY_SHARD_2 ends it: the basement boss is removed, the player returns by the same
     * fallback order, and basementCompleted is set. No boss is respawned here; onPlayerRespawn
     * does that through spawnBasementKraken.
     */
    private static void runBasementLogic(ServerLevel basementLevel, ServerLevel overworld, Project404SavedData data) {
        if (data.day5TeleportTriggered && !data.basementCompleted) {
            for (ServerPlayer player : new ArrayList<>(basementLevel.m_6907_())) {
                if (player.m_150109_().m_36063_(new ItemStack(ModItems.MEMORY_SHARD_2.get()))) {
                    for (Entity e : basementLevel.m_8583_()) {
                        if (e instanceof KrakenEntity && e.m_19880_().contains("project404_basement_boss")) {
                            e.m_146870_();
                        }
                    }
                    BlockPos returnPos = playerLastPos.remove(player.m_20148_());
                    ResourceKey<Level> returnDim = playerLastDimension.remove(player.m_20148_());
                    if (returnPos != null && returnDim != null) {
                        ServerLevel returnLevel = player.f_8924_.m_129880_(returnDim);
                        if (returnLevel != null) {
                            player.m_8999_(returnLevel, returnPos.m_123341_() + 0.5, returnPos.m_123342_() + 0.1, returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                        } else {
                            BlockPos bedPos = player.m_8961_();
                            ServerLevel bedLevel = player.f_8924_.m_129880_(player.m_8963_());
                            if (bedLevel == null) bedLevel = overworld;
                            if (bedPos == null) bedPos = bedLevel.m_220360_();
                            player.m_8999_(bedLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                        }
                    } else {
                        BlockPos bedPos = player.m_8961_();
                        ServerLevel bedLevel = player.f_8924_.m_129880_(player.m_8963_());
                        if (bedLevel == null) bedLevel = overworld;
                        if (bedPos == null) bedPos = bedLevel.m_220360_();
                        player.m_8999_(bedLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                    }
                    player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
                    playVanillaSound(player, "minecraft:block.portal.travel", SoundSource.PLAYERS, 1.0F, 1.0F);
                    data.basementCompleted = true;
                    player.m_213846_(Component.m_237113_("EmptyPlayer404: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("Could you give me back my memory..?").m_130940_(ChatFormatting.GRAY)));
                    data.m_77762_();
                    break;
                }
            }
        }
    }

    /**
     * Clears every basement-boss-tagged KrakenEntity and spawns one at 17.5, 51, 18.5 with the
     * mini-game flag. Called when the basement is placed and again on each respawn during the
     * game.
     */
    private static void spawnBasementKraken(ServerLevel basementLevel) {
        for (Entity e : basementLevel.m_8583_()) {
            if (e instanceof KrakenEntity && e.m_19880_().contains("project404_basement_boss")) e.m_146870_();
        }
        KrakenEntity kraken = ModEntities.KRAKEN.get().m_20615_(basementLevel);
        if (kraken != null) {
            kraken.m_7678_(17.5, 51.0, 18.5, 0f, 0f);
            kraken.m_20049_("project404_basement_boss");
            kraken.setMiniGameActive(true);
            basementLevel.m_7967_(kraken);
        }
    }
    /**
     * Runs the day-7 choking_server game. Once a second each player rolls for sounds and a SYS_ERR
     * line: heartbeat 1 in 3, ghast scream 1 in 40, glass 1 in 45 and message 1 in 15. The first
     * player holding MEMORY_SHARD_3 ends it, and entities tagged as the basement boss in this
     * level are removed. The player then returns by the usual fallback order, and
     * day7MiniGameCompleted is set, which opens the hunting phase in onPlayerTick and day 9 in
     * runDay9Logic.
     */
    private static void runChokingServerLogic(ServerLevel chokingLevel, ServerLevel overworld, Project404SavedData data) {
        if (data.day7TeleportTriggered && !data.day7MiniGameCompleted) {
            if (chokingLevel.m_46467_() % 20 == 0) {
                for (ServerPlayer player : chokingLevel.m_6907_()) {
                    if (chokingLevel.f_46441_.m_188503_(3) == 0) {
                        playVanillaSound(player, "minecraft:entity.warden.heartbeat", SoundSource.AMBIENT, 1.5F, 1.0F);
                    }
                    if (chokingLevel.f_46441_.m_188503_(40) == 0) {
                        playVanillaSound(player, "minecraft:entity.ghast.scream", SoundSource.AMBIENT, 0.5F, 0.5F);
                    }

                    if (chokingLevel.f_46441_.m_188503_(45) == 0) {
                        playVanillaSound(player, "minecraft:block.glass.break", SoundSource.AMBIENT, 1.2F, 0.8F);
                    }
                    if (chokingLevel.f_46441_.m_188503_(15) == 0) {
                        player.m_213846_(Component.m_237113_("SYS_ERR: ").m_130940_(ChatFormatting.DARK_RED).m_7220_(Component.m_237113_(ARTICLE_CREEPY_MESSAGES[chokingLevel.f_46441_.m_188503_(ARTICLE_CREEPY_MESSAGES.length)]).m_130940_(ChatFormatting.RED)));
                    }
                }
            }
            for (ServerPlayer player : new ArrayList<>(chokingLevel.m_6907_())) {
                if (player.m_150109_().m_36063_(new ItemStack(ModItems.MEMORY_SHARD_3.get()))) {

                    for (Entity e : chokingLevel.m_8583_()) {
                        if (e instanceof KrakenEntity && e.m_19880_().contains("project404_basement_boss")) {
                            e.m_146870_();
                        }
                    }

                    BlockPos returnPos = playerLastPos.remove(player.m_20148_());
                    ResourceKey<Level> returnDim = playerLastDimension.remove(player.m_20148_());

                    if (returnPos != null && returnDim != null) {
                        ServerLevel returnLevel = player.f_8924_.m_129880_(returnDim);
                        if (returnLevel != null) {
                            player.m_8999_(returnLevel, returnPos.m_123341_() + 0.5, returnPos.m_123342_() + 0.1, returnPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                        } else {
                            BlockPos bedPos = player.m_8961_();
                            ServerLevel bedLevel = player.f_8924_.m_129880_(player.m_8963_());
                            if (bedLevel == null) bedLevel = overworld;
                            if (bedPos == null) bedPos = bedLevel.m_220360_();
                            player.m_8999_(bedLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                        }
                    } else {
                        BlockPos bedPos = player.m_8961_();
                        ServerLevel bedLevel = player.f_8924_.m_129880_(player.m_8963_());
                        if (bedLevel == null) bedLevel = overworld;
                        if (bedPos == null) bedPos = bedLevel.m_220360_();
                        player.m_8999_(bedLevel, bedPos.m_123341_() + 0.5, bedPos.m_123342_() + 0.1, bedPos.m_123343_() + 0.5, player.m_146908_(), player.m_146909_());
                    }

                    player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, 100, 0));
                    playVanillaSound(player, "minecraft:block.portal.travel", SoundSource.PLAYERS, 1.0F, 1.0F);

                    data.day7MiniGameCompleted = true;
                    player.m_213846_(Component.m_237113_("EmptyPlayer404: ").m_130940_(ChatFormatting.WHITE).m_7220_(Component.m_237113_("Could you give me back my memory..?").m_130940_(ChatFormatting.GRAY)));
                    data.m_77762_();
                    break;
                }
            }
        }
    }
    /**
     * Turns movement in echo_basement into noise for the boss. A change of block position while
     * m_6144_ is false counts, and so does leaving the ground. A player's first tick here only
     * records state, since both comparisons need a previous value; players with m_5833_ or m_7500_
     * true are skipped entirely.
     */
    private static void processBasementSounds(ServerLevel basementLevel) {
        for (Player player : basementLevel.m_6907_()) {
            if (player.m_5833_() || player.m_7500_()) continue;

            UUID id = player.m_20148_();
            BlockPos currentPos = player.m_20183_();
            BlockPos lastPos = lastBasementPos.get(id);
            boolean currentlyOnGround = player.m_20096_();
            Boolean lastGround = lastBasementOnGround.get(id);

            if (lastPos != null && !lastPos.equals(currentPos) && !player.m_6144_()) {
                notifyKrakenInBasement(basementLevel, currentPos);
            }
            // Stored after the comparison, so the next tick compares against this tick's position.
            lastBasementPos.put(id, currentPos);

            if (lastGround != null && lastGround && !currentlyOnGround) {
                notifyKrakenInBasement(basementLevel, currentPos);
            }
            lastBasementOnGround.put(id, currentlyOnGround);
        }
    }

    /**
     * Every basement-boss-tagged KrakenEntity in the level hears the same position; with none
     * present the call does nothing.
     */
    private static void notifyKrakenInBasement(ServerLevel basementLevel, BlockPos soundPos) {
        for (Entity e : basementLevel.m_8583_()) {
            if (e instanceof KrakenEntity && e.m_19880_().contains("project404_basement_boss")) {
                ((KrakenEntity) e).hearNoise(soundPos);
            }
        }
    }

    /**
     * Player-placed blocks in echo_basement count as noise at the placed position.
     */
    @SubscribeEvent
    public static void onBlockPlaceInBasement(BlockEvent.EntityPlaceEvent event) {
        if (!(event.getEntity() instanceof Player)) return;
        Level level = (Level) event.getLevel();
        if (level.f_46443_) return;

        if (level.m_46472_().m_135782_().m_135815_().equals("echo_basement")) {
            notifyKrakenInBasement((ServerLevel) level, event.getPos());
        }
    }

    /**
     * On respawn, puts the player back into whichever scripted stage is still open, checked in
     * story order. The stages are the day-3 house (boss respawned), the day-5 basement (boss
     * respawned), the day-7 server, archive phases 1 and 2, and the secret room in phase 4. Only
     * the first matching stage applies. With none open and the day-2 intro done, the player's
     * VanyaEntity is brought over instead.
     */
    @SubscribeEvent
    public static void onPlayerRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer serverPlayer) {
            ServerLevel overworld = serverPlayer.f_8924_.m_129880_(Level.f_46428_);
            if (overworld == null) return;

            Project404SavedData data = Project404SavedData.get(overworld);

            if (data.day3TeleportTriggered && !data.day3MiniGameCompleted) {
                ServerLevel quietHouseLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "quiet_house")));
                if (quietHouseLevel != null) {
                    serverPlayer.m_8999_(quietHouseLevel, 11.5, 77.0, 10.5, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                    serverPlayer.m_183634_();
                    respawnKrakenInQuietHouse(quietHouseLevel);
                }
            }
            else if (data.day5TeleportTriggered && !data.basementCompleted) {
                ServerLevel basementLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "echo_basement")));
                if (basementLevel != null) {
                    serverPlayer.m_8999_(basementLevel, 2.5, 51.0, 2.5, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                    serverPlayer.m_183634_();
                    spawnBasementKraken(basementLevel);
                }
            }
            else if (data.day7TeleportTriggered && !data.day7MiniGameCompleted) {
                ServerLevel chokingLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "choking_server")));
                if (chokingLevel != null) {
                    serverPlayer.m_8999_(chokingLevel, 3.5, 65.0, 22.5, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    serverPlayer.m_7292_(new MobEffectInstance(MobEffects.f_19591_, 60, 0, false, false));
                    serverPlayer.m_183634_();
                }
            }
            else if (data.day9Phase == 1 || data.day9Phase == 2) {
                // Archive phases 1 and 2 put the player back at the archive_room arrival spot in
                // SURVIVAL.
                ServerLevel archiveLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "archive_room")));
                if (archiveLevel != null) {
                    serverPlayer.m_8999_(archiveLevel, 5.5, 102.0, 3.5, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    serverPlayer.m_143403_(GameType.SURVIVAL);
                }
            }
            else if (data.day10Phase == 4) {
                // Phase 4 returns the player to ivan_room in ADVENTURE at 5.5, 101, 5.5.
                ServerLevel ivanRoomLevel = serverPlayer.f_8924_.m_129880_(ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("project404", "ivan_room")));
                if (ivanRoomLevel != null) {
                    serverPlayer.m_8999_(ivanRoomLevel, 5.5, 101.0, 5.5, serverPlayer.m_146908_(), serverPlayer.m_146909_());
                    serverPlayer.m_143403_(GameType.ADVENTURE);
                }
            }
            else if (data.day2ScreamTriggered) {
                syncVanyaToPlayer(serverPlayer, data);
            }
        }
    }

    /**
     * Reacts to an Animal killed by a player after the day-2 intro, sometimes answering with one
     * of two guilt lines. A coin flip chooses the line, and its matching sound plays at the
     * player's position in VOICE.
     */
    @SubscribeEvent
    public static void onAnimalDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof Animal)) return;
        // Only kills credited to a ServerPlayer through m_7639_ count, and not when m_7500_ or
        // m_5833_ is true for that player.
        if (!(event.getSource().m_7639_() instanceof ServerPlayer player)) return;
        if (player.m_7500_() || player.m_5833_()) return;

        ServerLevel level = (ServerLevel) player.m_9236_();
        Project404SavedData data = Project404SavedData.get(level);
        if (!data.day2ScreamTriggered) return; // только после пролога

        // 50% шанс
        if (RANDOM.nextInt(100) < 50) {
            String text;
            SoundEvent sound;
            if (RANDOM.nextBoolean()) {
                text = "They wanted to live too...";
                sound = ModSounds.ANIMALS_LIVE.get();
            } else {
                text = "She probably has a family...";
                sound = ModSounds.ANIMALS_FAMILY.get();
            }
            Component msg = Component.m_237113_("EmptyPlayer404: ")
                    .m_130940_(ChatFormatting.WHITE)
                    .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.GRAY));
            player.m_5661_(msg, false);
            level.m_5594_(null, player.m_20183_(), sound, SoundSource.VOICE, 1.0F, 1.0F);
        }
    }

    /**
     * Shares LivingDeathEvent with onAnimalDeath, but this one handles only ServerPlayer deaths.
     */
    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;

        Project404SavedData data = Project404SavedData.get(player.m_9236_());
        // Погиб в финале до хорошей концовки — плохая концовка, мир сбросится при следующем входе
        if (data.day10Phase != 3 || data.goodEndingCompleted) return;

        // Only badEndingResetPending is set here, after the sound plays at the death position in
        // VOICE; onPlayerLoggedIn reads it.
        player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.BAD_ENDING.get(), SoundSource.VOICE, 1.0F, 1.0F);
        data.badEndingResetPending = true;
        data.m_77762_();
    }

    /**
     * Bed jump scare for days 2 to 6. A helper thread waits 1.5 s, then on the server thread
     * spawns a tagged KrakenEntity half a block above a player still present with m_5803_ true.
     * The kraken deals 2.0, a laugh plays and a 30-tick effect is applied. A second thread removes
     * the kraken 0.8 s later if m_6084_ still holds.
     */
    @SubscribeEvent
    public static void onPlayerSleep(PlayerSleepInBedEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player) || player.m_9236_().m_5776_()) return;

        int day = Project404SavedData.get(player.m_9236_()).currentDay;
        if (day < 2 || day > 6) return;

        // Скример в кровати — не чаще раза за игровой день
        UUID playerId = player.m_20148_();
        // A default of -1 never equals a story day, so the first sleep in range always qualifies.
        int lastScareDay = bedScareDays.getOrDefault(playerId, -1);
        if (lastScareDay == day) return;
        // The day is recorded before the delay, so leaving the bed early still uses up that day's
        // scare.
        bedScareDays.put(playerId, day);

        new Thread(() -> {
            try { Thread.sleep(1500); } catch (InterruptedException e) {}
            player.m_20194_().execute(() -> {
                // A player gone or out of bed by then gets no scare, although the day is already
                // spent.
                if (!player.m_213877_() && player.m_5803_()) {
                    ServerLevel level = (ServerLevel) player.m_9236_();
                    KrakenEntity kraken = ModEntities.KRAKEN.get().m_20615_(level);
                    if (kraken != null) {
                        kraken.m_7678_(player.m_20185_(), player.m_20186_() + 0.5, player.m_20189_(), player.m_146908_(), 0f);
                        kraken.m_20049_("jumpscare_kraken");
                        level.m_7967_(kraken);
                        player.m_6469_(level.m_269111_().m_269333_(kraken), 2.0F);
                        level.m_5594_(null, player.m_20183_(), ModSounds.KRAKEN_LAUGH.get(), SoundSource.HOSTILE, 1.5F, 1.0F);
                        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 30, 0, false, false));

                        new Thread(() -> {
                            try { Thread.sleep(800); } catch (InterruptedException e1) {}
                            player.m_20194_().execute(() -> {
                                if (kraken.m_6084_()) kraken.m_146870_();
                            });
                        }).start();
                    }
                }
            });
        }).start();
    }

    /**
     * Three equally likely small scares: a step sound at pitch 0.85, a wood or stone sound chosen
     * by a coin flip at pitch 0.8, or 15 particles 1.2 blocks above the player's feet.
     */
    private static void triggerRandomAmbientScare(ServerPlayer player, ServerLevel level) {
        int scareType = level.f_46441_.m_188503_(3);
        if (scareType == 0) {
            playVanillaSound(player, "minecraft:block.grass.step", SoundSource.AMBIENT, 1.0F, 0.85F);
        } else if (scareType == 1) {
            playVanillaSound(player, level.f_46441_.m_188499_() ? "minecraft:block.wood.break" : "minecraft:block.stone.place", SoundSource.AMBIENT, 1.0F, 0.8F);
        } else {
            level.m_8767_(ParticleTypes.f_123777_, player.m_20185_(), player.m_20186_() + 1.2D, player.m_20189_(), 15, 0.2D, 0.2D, 0.2D, 0.02D);
        }
    }

    /**
     * Used when the archive scene ends: two effects for 100 and 80 ticks, and f_215777_ through
     * m_6330_ on the player.
     */
    private static void playKrakenJoinScare(ServerPlayer player) {
        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 100, 0, false, false));
        player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, 80, 0, false, false));
        player.m_6330_(SoundEvents.f_215777_, SoundSource.HOSTILE, 1.0F, 1.0F);
    }

    /**
     * Per-player tick on the server, END phase only. It first advances this player's
     * animal-stalker effect. It then runs the hunting phase between the day-7 mini-game and day 9:
     * a one-time join line, three cooldown-driven scares (chaser, face jumpscare, glass
     * reflection) and the movement of every nearby KrakenPngEntity. The cooldowns sit in data and
     * drop once per player tick, so with two players online they run out twice as fast.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

        ServerPlayer player = (ServerPlayer) event.player;
        ServerLevel overworld = player.f_8924_.m_129880_(Level.f_46428_);
        Project404SavedData data = Project404SavedData.get(overworld);

        boolean isHuntingPhase = data.day7MiniGameCompleted && data.currentDay < 9 && !data.goodEndingCompleted;
        UUID playerId = player.m_20148_();

        if (animalStalkerActive.containsKey(playerId)) {
            int ticksLeft = animalStalkerActive.get(playerId);
            if (ticksLeft > 0) {
                // Берём выбранное животное, если оно рядом с игроком
                List<Animal> animals = overworld.m_45976_(
                        Animal.class,
                        player.m_20191_().m_82400_(30.0)
                );
                // The animal only hops while it is among the Animals in the 30-block box around
                // the player, a box queried in the overworld. The count still goes down on ticks
                // when it is not.
                Animal stalker = animalStalkerTarget.get(playerId);
                if (animals.contains(stalker)) {
                    // Телепорт вокруг игрока каждые 5 тиков
                    if (ticksLeft % 5 == 0) {
                        // Every 5 ticks the animal jumps to a random point 2 to 4 blocks from the
                        // player at the player's Y and turns toward them; over 800 ticks that is
                        // 160 jumps.
                        double angle = RANDOM.nextDouble() * 2 * Math.PI;
                        double dist = 2.0 + RANDOM.nextDouble() * 2.0;
                        double dx = Math.cos(angle) * dist;
                        double dz = Math.sin(angle) * dist;
                        stalker.m_6021_(
                                player.m_20185_() + dx,
                                player.m_20186_(),
                                player.m_20189_() + dz
                        );
                        stalker.m_21391_(player, 90.0F, 90.0F);
                    }
                    // Частицы
                    if (ticksLeft % 10 == 0) {
                        overworld.m_8767_(ParticleTypes.f_123762_,
                                stalker.m_20185_(), stalker.m_20186_() + 0.5, stalker.m_20189_(),
                                5, 0.3, 0.3, 0.3, 0.02);
                    }
                }
                // A count that reaches 0 is removed on the following tick, not this one.
                animalStalkerActive.put(playerId, ticksLeft - 1);
            } else {
                animalStalkerActive.remove(playerId);
                animalStalkerTarget.remove(playerId);
            }
        }

        // Ник Кракена
        if (isHuntingPhase && !data.krakenAnnouncedJoined) {
            // Announced once per world when the hunting phase starts, with stalkerStage 2 as the
            // marker. From day 9 the block below turns it to 3 with a leave line and returns early
            // for that tick.
            player.f_8924_.m_6846_().m_240416_(Component.m_237113_("MiveTroCode joined the game").m_130940_(ChatFormatting.YELLOW), false);
            data.krakenAnnouncedJoined = true;
            data.stalkerStage = 2;
            data.m_77762_();
        }

        if (data.currentDay >= 9 && data.stalkerStage == 2) {
            data.stalkerStage = 3;
            data.m_77762_();
            player.f_8924_.m_6846_().m_240416_(Component.m_237113_("MiveTroCode left the game").m_130940_(ChatFormatting.YELLOW), false);
            return;
        }

        if (!isHuntingPhase) return;

        // Уменьшаем таймеры страшилок каждый тик игрока
        if (data.chaserCooldown > 0) data.chaserCooldown--;
        // These cooldowns count down only while the hunting phase lasts.
        if (data.jumpscareCooldown > 0) data.jumpscareCooldown--;
        if (data.glassCooldown > 0) data.glassCooldown--;

        // 1. Преследователь (Knocking), раз в 2-4 минуты
        if (data.chaserCooldown <= 0) {
            // Chaser: a long effect and knocking, then a KrakenPngEntity 15 to 23 blocks away at
            // the player's height plus 0.5, set to chase the player. The next one waits 2400 to
            // 4799 ticks.
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 400, 0, false, false));
            player.m_9236_().m_5594_(null, player.m_20183_(), ModSounds.KNOCKING.get(), SoundSource.HOSTILE, 1.0F, 1.0F);

            double angle = player.m_217043_().m_188500_() * 2 * Math.PI;
            double distance = 15.0 + player.m_217043_().m_188500_() * 8.0;
            double spawnX = player.m_20185_() + Math.cos(angle) * distance;
            double spawnZ = player.m_20189_() + Math.sin(angle) * distance;
            double spawnY = player.m_20186_() + 0.5;

            KrakenPngEntity stalker = ModEntities.KRAKEN_PNG.get().m_20615_(player.m_9236_());
            if (stalker != null) {
                stalker.m_7678_(spawnX, spawnY, spawnZ, 0f, 0f);
                stalker.setChasingPlayer(player);
                player.m_9236_().m_7967_(stalker);
            }
            data.chaserCooldown = 2400 + player.m_217043_().m_188503_(2400);
            data.m_77762_();
        }

        // Every KrakenPngEntity within the 25-block box of this player moves under the look rule
        // each tick, including the jumpscare and window ones.
        List<KrakenPngEntity> krakens = player.m_9236_().m_45976_(
                KrakenPngEntity.class, player.m_20191_().m_82400_(25.0));

        for (KrakenPngEntity kraken : krakens) {
            kraken.f_19794_ = true;
            Vec3 playerLook = player.m_20154_().m_82541_();
            Vec3 toKraken = new Vec3(kraken.m_20185_() - player.m_20185_(), kraken.m_20188_() - player.m_20188_(), kraken.m_20189_() - player.m_20189_()).m_82541_();
            double dotProduct = playerLook.m_82526_(toKraken);
            // A dot above 0.35 means within about 70 degrees of the view direction. A watched one
            // is held still, and an unwatched one flies at 0.5 blocks per tick toward a point one
            // block above the player's feet.
            boolean isLookingAtHim = dotProduct > 0.35;

            if (!isLookingAtHim) {
                Vec3 moveDirection = new Vec3(player.m_20185_() - kraken.m_20185_(), player.m_20186_() + 1.0D - kraken.m_20186_(), player.m_20189_() - kraken.m_20189_()).m_82541_();
                double flySpeed = 0.50D;
                kraken.m_20256_(moveDirection.m_82490_(flySpeed));
            } else {
                kraken.m_20256_(Vec3.f_82478_);
            }
        }

        // 2. "ИНФЕРНО СКРИМЕР"
        if (data.jumpscareCooldown <= 0) {
            // Face jumpscare: spawned 1.5 blocks ahead along the look vector, starting half a
            // block below the eyes, and turned to face the player with yaw + 180. It is removed
            // 0.8 s later on the server thread, which also applies a 160-tick effect. The next one
            // comes in 1800 to 4199 ticks.
            Vec3 lookVec = player.m_20154_().m_82541_();
            double spawnX = player.m_20185_() + lookVec.f_82479_ * 1.5;
            double spawnY = player.m_20188_() - 0.5 + lookVec.f_82480_ * 1.5;
            double spawnZ = player.m_20189_() + lookVec.f_82481_ * 1.5;

            KrakenPngEntity jumpscareMob = ModEntities.KRAKEN_PNG.get().m_20615_(player.m_9236_());
            if (jumpscareMob != null) {
                jumpscareMob.m_7678_(spawnX, spawnY, spawnZ, player.m_146908_() + 180.0F, 0f);
                player.m_9236_().m_7967_(jumpscareMob);

                player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11689_.m_203334_(), SoundSource.HOSTILE, 1.5F, 0.7F);

                new Thread(() -> {
                    try { Thread.sleep(800); } catch (InterruptedException e) {}
                    player.m_20194_().execute(() -> {
                        if (jumpscareMob.m_6084_()) jumpscareMob.m_146870_();
                        player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 160, 0, false, false));
                    });
                }).start();
            }
            data.jumpscareCooldown = 1800 + player.m_217043_().m_188503_(2400);
            data.m_77762_();
        }

        // 3. "ФАНТОМНОЕ ОТРАЖЕНИЕ" (Кракен в стекле/окне)
        if (data.glassCooldown <= 0) {
            // The glass search runs once every 20 increments of the shared checkGlassTimer, and
            // only while glassCooldown is 0.
            checkGlassTimer++;
            if (checkGlassTimer >= 20) {
                checkGlassTimer = 0;

                BlockPos glassPos = findNearbyGlass(player.m_284548_(), player.m_20183_());
                if (glassPos != null) {
                    Vec3 lookVec = player.m_20154_().m_82541_();
                    Vec3 toGlass = new Vec3(glassPos.m_123341_() + 0.5 - player.m_20185_(), glassPos.m_123342_() + 0.5 - player.m_20188_(), glassPos.m_123343_() + 0.5 - player.m_20189_()).m_82541_();

                    // Looking counts when the dot with the direction to the glass block's centre
                    // exceeds 0.70, within about 46 degrees. Only then is the cooldown set to 2000
                    // to 3999 ticks, so otherwise the search keeps repeating.
                    boolean lookingAtGlass = lookVec.m_82526_(toGlass) > 0.70;

                    if (lookingAtGlass) {
                        player.m_9236_().m_5594_(null, glassPos, SoundEvents.f_11983_, SoundSource.BLOCKS, 1.0F, 0.8F);
                        KrakenPngEntity windowStalker = ModEntities.KRAKEN_PNG.get().m_20615_(player.m_9236_());

                        if (windowStalker != null) {
                            // The KrakenPngEntity stands at the glass block's centre for 4 s
                            // before removal.
                            windowStalker.m_7678_(glassPos.m_123341_() + 0.5, glassPos.m_123342_(), glassPos.m_123343_() + 0.5, 0f, 0f);
                            player.m_9236_().m_7967_(windowStalker);

                            new Thread(() -> {
                                try { Thread.sleep(4000); } catch (InterruptedException e) {}
                                player.m_20194_().execute(() -> {
                                    if (windowStalker.m_6084_()) windowStalker.m_146870_();
                                });
                            }).start();
                        }
                        data.glassCooldown = 2000 + player.m_217043_().m_188503_(2000);
                        data.m_77762_();
                    }
                }
            }
        }
    }
    /**
     * Scans a box 6 blocks out horizontally and 2 vertically around the player, 13 × 5 × 13 = 845
     * positions. It returns the first position, in the iterator's order, holding Blocks.f_50058_,
     * Blocks.f_152498_ or any StainedGlassBlock, or null when none does.
     */
    private static BlockPos findNearbyGlass(ServerLevel level, BlockPos playerPos) {
        int r = 6;
        List<BlockPos> results = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(playerPos.m_7918_(-r, -2, -r), playerPos.m_7918_(r, 2, r))) {
            BlockState state = level.m_8055_(pos);
            if (state.m_60713_(Blocks.f_50058_) || state.m_60713_(Blocks.f_152498_) || state.m_60734_() instanceof StainedGlassBlock) {
                // Мы берем только ОДИН блок
                results.add(pos.m_7949_());
                break;
            }
        }
        return results.isEmpty() ? null : results.get(0);
    }
    /**
     * Breaking is cancelled for everyone in the five scripted dimensions. Elsewhere, a
     * ServerPlayer breaking a block in tag f_13106_ or f_13061_ has a 3 in 100 chance of a scare.
     * The block is set to Blocks.f_50016_, and an invincible tagged KrakenEntity appears 0.8 below
     * the block centre facing the player. It is removed 3 s later on the server thread.
     */
    @SubscribeEvent
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        Level level = (Level) event.getLevel();
        if (level.m_5776_()) return;

        Player player = event.getPlayer();
        if (player == null) return;

        String dim = level.m_46472_().m_135782_().m_135815_();

        if (dim.equals("quiet_house") || dim.equals("echo_basement") || dim.equals("choking_server") || dim.equals("archive_room") || dim.equals("ivan_room")) {
            event.setCanceled(true);
            return;
        }

        if (player instanceof ServerPlayer sp) {
            BlockState state = event.getState();

            if (state.m_204336_(BlockTags.f_13106_) || state.m_204336_(BlockTags.f_13061_)) {
                if (RANDOM.nextInt(100) < 3) {
                    BlockPos pos = event.getPos();
                    level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);

                    KrakenEntity kraken =
                            ModEntities.KRAKEN.get().m_20615_(level);

                    if (kraken != null) {
                        double spawnX = pos.m_123341_() + 0.5;
                        double spawnY = pos.m_123342_() - 0.8;
                        double spawnZ = pos.m_123343_() + 0.5;

                        kraken.m_7678_(spawnX, spawnY, spawnZ, 0f, 0f);
                        kraken.m_20049_("block_kraken");
                        kraken.setInvincible(true);

                        // Yaw toward the player is the atan2 of the Z and X gaps in degrees, less
                        // 90. A player 3 blocks straight along +Z gives atan2(3, 0) = 90, so the
                        // yaw is 0.
                        float yaw = (float)(Math.atan2(player.m_20189_() - spawnZ, player.m_20185_() - spawnX) * (180.0/Math.PI)) - 90.0f;
                        kraken.m_146922_(yaw);
                        kraken.m_5616_(yaw);
                        kraken.m_5618_(yaw);

                        level.m_7967_(kraken);
                        level.m_5594_(null, pos, ModSounds.KRAKEN_LAUGH.get(), SoundSource.HOSTILE, 1.0F, 1.0F);
                        sp.m_7292_(new MobEffectInstance(MobEffects.f_216964_, 60, 0, false, false));

                        new Thread(() -> {
                            try { Thread.sleep(3000); } catch (InterruptedException e) {}
                            sp.m_20194_().execute(() -> {
                                if (kraken.m_6084_()) kraken.m_146870_();
                            });
                        }).start();
                    }
                }
            }
        }
    }

    /**
     * Blocks placement in four scripted dimensions for players with m_7500_ false. quiet_house is
     * not among them, so placing stays possible there. onBlockPlaceInBasement answers the same
     * event.
     */
    @SubscribeEvent
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        Entity entity = event.getEntity();
        if (!(entity instanceof Player player)) return;
        if (player.m_7500_()) return;

        Level level = (Level) event.getLevel();
        if (level.f_46443_) return;

        String dim = level.m_46472_().m_135782_().m_135815_();
        if (dim.equals("echo_basement") || dim.equals("choking_server") || dim.equals("archive_room") || dim.equals("ivan_room")) {
            event.setCanceled(true);
        }
    }

    /**
     * Drops the lowest-index non-empty slot as a whole stack, not a random one; an empty inventory
     * drops nothing.
     */
    private static void dropRandomItem(ServerPlayer player) {
        for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
            ItemStack stack = player.m_150109_().m_8020_(i);
            if (!stack.m_41619_()) {

                player.m_7197_(player.m_150109_().m_7407_(i, stack.m_41613_()), true, false);
                break;
            }
        }
    }
    /**
     * Same yaw formula as the block-break scare, applied to m_146922_, m_5616_ and m_5618_ alike.
     * A target 5 blocks along +Z gives atan2(5, 0) = 90, minus 90 = 0.
     */
    private static void faceTarget(Entity entity, Entity target) {
        float yaw = (float)(Math.atan2(target.m_20189_() - entity.m_20189_(), target.m_20185_() - entity.m_20185_()) * (180.0 / Math.PI)) - 90.0f;
        entity.m_146922_(yaw);
        entity.m_5616_(yaw);
        entity.m_5618_(yaw);
    }
    /**
     * Turns the player toward the target by sending new yaw and pitch, together with the player's
     * current coordinates, through f_8906_. Height is compared at m_20186_ + m_20192_ of each
     * entity.
     */
    private static void forcePlayerLookAt(ServerPlayer player, Entity target) {
        double dX = target.m_20185_() - player.m_20185_();
        double dY = (target.m_20186_() + target.m_20192_()) - (player.m_20186_() + player.m_20192_());
        double dZ = target.m_20189_() - player.m_20189_();
        double horizontalDistance = Math.sqrt(dX * dX + dZ * dZ);
        float yaw = (float)(Math.atan2(dZ, dX) * (180.0 / Math.PI)) - 90.0f;
        // Pitch is the negated elevation angle: a target 10 blocks away horizontally and 10 higher
        // gives atan2(10, 10) = 45, so the pitch is -45.
        float pitch = (float)-(Math.atan2(dY, horizontalDistance) * (180.0 / Math.PI));

        player.f_8906_.m_9774_(player.m_20185_(), player.m_20186_(), player.m_20189_(), yaw, pitch);
    }

    /**
     * Plays a sound by string id at the player's position in the player's level; an id absent from
     * ForgeRegistries.SOUND_EVENTS plays nothing.
     */
    private static void playVanillaSound(ServerPlayer player, String soundId, SoundSource source, float volume, float pitch) {
        SoundEvent sound = ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation(soundId));
        if (sound != null) {
            player.m_9236_().m_5594_(null, player.m_20183_(), sound, source, volume, pitch);
        }
    }
}
