/*
 * Exercises the ambient hauntings in three separate worlds. On day 4, one tick plays a phantom
 * sound, renames the stick in slot 5 and builds four f_50752_ blocks centred 25 above the player,
 * under a stone block. After the player moves away, the cross is still there at 2391 ticks and
 * gone by 2411, while the stone stays. Once day2ScreamTriggered is set, a cow 8 blocks away comes
 * within 4, and 100 kills bring 20 to 80 EmptyPlayer404 remarks. Sleeping spawns exactly one
 * jumpscare Kraken, which later disappears after a laugh.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.init.ModItems;
import com.MiveTro.project404.world.Project404SavedData;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class HauntingTest {

    @Test
    void phantomSoundRenamedItemAndCross() {
        Game game = Game.start(4);
        ItemStack stick = new ItemStack(Items.STICK);
        game.player.m_150109_().setItem(5, stick);
        // The stone sits one block above the cross centre. The final checks show the centre
        // turning into f_50016_ while the stone survives.
        BlockPos cross = game.player.m_20183_().m_6630_(25);
        game.overworld().m_7731_(cross.m_6630_(1), Blocks.STONE.m_49966_(), 3);
        game.tick(1);
        assertTrue(game.heard("entity.phantom.ambient"));
        assertEquals("I am closer than you think", stick.getCustomName().getString());
        for (BlockPos pos : new BlockPos[]{cross, cross.m_6625_(1), cross.m_122013_(1), cross.m_122020_(1)}) {
            assertTrue(game.overworld().m_8055_(pos).m_60713_(Blocks.f_50752_));
        }
        // Moving away first lets the last check show that no new cross was built 25 above the new
        // position.
        game.player.m_6021_(100, 64, 100);
        // One tick plus 2390 makes 2391 ticks with the cross still standing; 20 more ticks, for
        // 2411 in all, and it is gone.
        game.tick(2390);
        assertTrue(game.overworld().m_8055_(cross).m_60713_(Blocks.f_50752_));
        game.tick(20);
        assertTrue(game.overworld().m_8055_(cross).m_60713_(Blocks.f_50016_));
        assertTrue(game.overworld().m_8055_(cross.m_6630_(1)).m_60713_(Blocks.STONE));
        assertTrue(game.overworld().m_8055_(game.player.m_20183_().m_6630_(25)).m_60713_(Blocks.f_50016_));
    }

    @Test
    void animalStalksAndKillsGetRemarksAfterVanya() {
        ServerPlayer player = join("Alex");
        player.m_150109_().setItem(0, new ItemStack(ModItems.DEV_KNIFE.get()));
        // Thirty kills made while day2ScreamTriggered is unset produce no remarks. In
        // Day2IntroTest, that flag is set when Vanya arrives.
        assertEquals(0, remarks(player, 30));
        Cow cow = cow(player, 8);
        Project404SavedData.get(player.m_9236_()).day2ScreamTriggered = true;
        Minecraft.m_91087_().runTick();
        assertTrue(cow.m_20270_(player) <= 4.0F);
        int remarks = remarks(player, 100);
        // The 20-to-80 range allows the remarks to vary: out of 100 kills, between a fifth and
        // four fifths must each draw one.
        assertTrue(remarks >= 20 && remarks <= 80, "remarks: " + remarks);
    }

    @Test
    void sleepingBringsOneKrakenJumpscareADay() throws InterruptedException {
        ServerPlayer player = join("Herobrine");
        Minecraft.m_91087_().runTick();
        // startSleepInBed is called twice. The loop then ticks with 5 ms sleeps for up to 5
        // seconds of wall-clock time, collecting each KrakenEntity whose m_19880_ contains
        // jumpscare_kraken until all the collected ones are removed.
        player.startSleepInBed(player.m_20183_());
        player.startSleepInBed(player.m_20183_());
        Set<Entity> krakens = new HashSet<>();
        boolean gone = false;
        for (long end = System.currentTimeMillis() + 5000; !gone && System.currentTimeMillis() < end; Thread.sleep(5)) {
            Minecraft.m_91087_().runTick();
            for (Entity e : player.m_9236_().getEntities()) if (e instanceof KrakenEntity && e.m_19880_().contains("jumpscare_kraken")) krakens.add(e);
            gone = !krakens.isEmpty() && krakens.stream().allMatch(Entity::m_213877_);
        }
        assertTrue(gone);
        // Only one Kraken is collected despite the two sleep calls.
        assertEquals(1, krakens.size());
        assertTrue(player.m_9236_().getPlayedSounds().stream().anyMatch(s -> s.sound().getLocation().m_135815_().equals("kraken_laugh")));
    }

    /**
     * Loads a new world at day 4 and places a player with the given name, without the extra client
     * tick that the Game constructor runs.
     */
    private static ServerPlayer join(String name) {
        MinecraftServer server = Minecraft.m_91087_().loadWorld(null);
        server.setDayTime(4 * 24000L);
        return server.m_6846_().placeNewPlayer(name);
    }

    /**
     * Spawns a cow dx blocks along x from the player, at the same height.
     */
    private static Cow cow(ServerPlayer player, double dx) {
        Cow cow = EntityType.COW.m_20615_(player.m_9236_());
        cow.m_6034_(player.m_20185_() + dx, player.m_20186_(), player.m_20189_());
        player.m_9236_().m_7967_(cow);
        return cow;
    }

    /**
     * Counts EmptyPlayer404 lines before and after the kills and returns the difference, so
     * earlier remarks are not counted. Each kill attacks a fresh cow 2 blocks away.
     */
    private static int remarks(ServerPlayer player, int kills) {
        int before = (int) player.getChat().stream().map(Component::getString).filter(s -> s.startsWith("EmptyPlayer404: ")).count();
        for (int i = 0; i < kills; i++) player.attack(cow(player, 2));
        return (int) player.getChat().stream().map(Component::getString).filter(s -> s.startsWith("EmptyPlayer404: ")).count() - before;
    }
}
