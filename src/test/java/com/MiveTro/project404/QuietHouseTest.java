/*
 * Covers the day 3 quiet house: the timed message and teleport, and a Kraken boss that is drawn by
 * noise. The boss takes damage only from the dev knife, and the house is left by holding memory
 * shard one. intoHouse joins a player under a new name and runs 150 ticks, by which point the
 * teleport has happened. boss() returns the first KrakenEntity in the player's level or throws.
 * Ground, sneak and position are set directly so each test decides what noise the player makes.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.init.ModItems;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

import org.junit.jupiter.api.Test;

class QuietHouseTest {

    @Test
    void day3TakesThePlayerIntoTheQuietHouseUntilShardOne() {
        Game game = Game.start(3);
        ServerPlayer p = game.player;
        // The message must appear on exactly the 40th tick: absent after 39, present after 40.
        game.tick(39);
        assertFalse(game.told("Wait.. it seems..."));
        game.tick(1);
        assertTrue(game.told("Wait.. it seems...") && game.heard("teleport_day3"));
        game.tick(60);
        assertTrue(p.hasEffect(MobEffects.f_19610_) && game.heard("ambient.cave"));
        // This spot must survive the trip: after shard one the player is returned with x 30.5.
        p.m_6021_(30.5, 64, -7.5);
        // Teleport timing: 39 + 1 + 60 + 49 = 149 ticks still leave the player in Level.f_46428_,
        // and tick 150 moves them into quiet_house.
        game.tick(49);
        assertEquals(Level.f_46428_, p.m_9236_().m_46472_());
        game.tick(1);
        assertEquals("quiet_house", Game.dimension(p));
        KrakenEntity kraken = boss(p);

        // Standing at (12.5, 77, 10.5), the player must be hurt by the boss within 100 ticks.
        p.m_6021_(12.5, 77, 10.5);
        game.tickUntil(() -> p.m_21223_() < 20, 100);
        assertSame(kraken, p.m_21188_());
        // Flipping ground contact every tick counts as steps, and the boss must kill the player
        // within 200 ticks.
        for (int i = 0; i < 200 && p.m_6084_(); i++) {
            p.setOnGround(i % 2 == 1);
            game.tick(1);
        }
        assertFalse(p.m_6084_());

        // A respawn inside the house must remove the old boss and spawn a different one.
        game.server.m_6846_().respawn(p);
        KrakenEntity fresh = boss(p);
        assertTrue(kraken.m_213877_() && fresh != kraken);

        // Placing shard one in slot 5 without using it is enough. On the next tick the player is
        // back in the overworld with a new effect and line, the boss is removed and the mini-game
        // is flagged done.
        p.m_150109_().setItem(5, new ItemStack(ModItems.MEMORY_SHARD_1.get()));
        game.tick(1);
        assertEquals(Level.f_46428_, p.m_9236_().m_46472_());
        assertEquals(30.5, p.m_20185_());
        assertTrue(p.hasEffect(MobEffects.f_19604_) && game.told("Could you give me back my memory..?"));
        assertTrue(fresh.m_213877_() && game.data().day3MiniGameCompleted);
    }

    @Test
    void onlyLoudActionsCallTheKraken() {
        Game game = Game.start(3);
        ServerPlayer p = intoHouse(game, "Alex");
        KrakenEntity kraken = boss(p);
        BlockPos stone = new BlockPos(5, 80, 5), chest = new BlockPos(20, 73, 20), placed = new BlockPos(2, 73, 20);
        p.m_9236_().m_7731_(stone, Blocks.STONE.m_49966_(), 3);
        p.m_9236_().m_7731_(chest, Blocks.CHEST.m_49966_(), 3);

        // Using a block while sneaking is quiet, so after 40 ticks the boss must still be below y
        // 76.
        p.setShiftKeyDown(true);
        p.m_6021_(12.5, 77, 10.5);
        p.useItemOn(stone);
        game.tick(40);
        assertTrue(kraken.m_20186_() < 76);
        // Leaving the ground while sneaking counts as noise, and the boss must come to the
        // player's block (12, 77, 10).
        p.setOnGround(false);
        game.tickUntil(() -> kraken.m_20183_().equals(new BlockPos(12, 77, 10)), 100);
        p.setOnGround(true);

        // Placing a block and opening the chest are loud even while sneaking, and the boss must
        // travel to each of them in turn.
        p.m_150109_().setItem(p.m_150109_().selected, new ItemStack(Items.STONE));
        p.placeBlock(placed);
        game.tickUntil(() -> kraken.m_20183_().equals(placed), 200);
        p.useItemOn(chest);
        game.tickUntil(() -> kraken.m_20183_().equals(chest), 200);

        // With sneaking off and GameType.CREATIVE passed to m_143403_, moving to a new spot must
        // not draw the boss up.
        p.setShiftKeyDown(false);
        p.m_143403_(GameType.CREATIVE);
        p.m_6021_(13.5, 77, 10.5);
        game.tick(40);
        assertTrue(kraken.m_20186_() < 76);
    }

    @Test
    void theKrakenFeelsOnlyTheDevKnife() {
        Game game = Game.start(3);
        ServerPlayer p = intoHouse(game, "Bob");
        KrakenEntity kraken = boss(p);
        // An empty hand and a stick must both leave its health at 100; only the dev knife lowers
        // it.
        p.attack(kraken);
        p.m_150109_().setItem(p.m_150109_().selected, new ItemStack(Items.STICK));
        p.attack(kraken);
        assertEquals(100, kraken.m_21223_());
        p.m_150109_().setItem(p.m_150109_().selected, new ItemStack(ModItems.DEV_KNIFE.get()));
        p.attack(kraken);
        assertTrue(kraken.m_21223_() < 100);
    }

    @Test
    void theClientsTickOfThePlayerDoesNotHideItsSteps() {
        Game game = Game.start(3);
        ServerPlayer p = intoHouse(game, "Eve");
        KrakenEntity kraken = boss(p);
        // single-player: the client ticks its own copy of the player too, and may do so first
        Player local = new Player(new ClientLevel(p.m_9236_().m_46472_()), "Eve") {
            @Override public boolean m_7500_() { return false; }
            @Override public boolean m_5833_() { return false; }
        };
        local.m_6021_(12.5, 77, 10.5);
        // A tick is posted for the client-side copy at the same spot, before the server player
        // moves there. The boss must still follow the server player's step, so that client tick
        // must not use up or hide it.
        MinecraftForge.EVENT_BUS.post(new TickEvent.PlayerTickEvent(TickEvent.Phase.END, local));
        p.m_6021_(12.5, 77, 10.5);
        game.tickUntil(() -> kraken.m_20183_().equals(new BlockPos(12, 77, 10)), 100);
    }

    /**
     * A fresh player under a new name runs the full day 3 timing: 40 ticks to the message and 110
     * more to the teleport, 150 in all.
     */
    private static ServerPlayer intoHouse(Game game, String name) {
        game.server.m_6846_().remove(game.player);
        ServerPlayer p = game.server.m_6846_().placeNewPlayer(name);
        game.tick(150);
        return p;
    }

    private static KrakenEntity boss(ServerPlayer p) {
        return (KrakenEntity) p.m_9236_().getEntities().stream().filter(e -> e instanceof KrakenEntity).findFirst().orElseThrow();
    }
}
