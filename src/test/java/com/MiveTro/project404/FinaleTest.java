/*
 * Plays the day-10 finale with the archive done and a Vanya at 2, 64, 2. The first tick brings
 * Vanya's line; 60 ticks in come the Kraken's interruption and an effect, and on the next tick the
 * crafting hint arrives with all four shards in the inventory. After that, a Kraken named MiveTro
 * targets the player, and past timer 600 the countdown costs health. Crafting the shards gives a
 * quarantine block, and using it freezes the Kraken into a statue, removes Vanya and ends the
 * countdown. Using the block before the shards are handed out changes nothing.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.init.ModBlocks;
import com.MiveTro.project404.init.ModEntities;
import com.MiveTro.project404.init.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

import org.junit.jupiter.api.Test;

class FinaleTest {

    @Test
    void finaleHuntsUntilTheQuarantineBlockEndsIt() {
        Game game = Game.start(10);
        game.data().archiveCompleted = true;
        VanyaEntity vanya = vanya(game);
        game.tick(1);
        assertTrue(game.told("Vanya: I'm done, hurry up...."));
        assertTrue(game.heard("finale_done"));
        // The first tick plus these 59 makes 60 ticks. The interruption is still absent now and
        // arrives on the next tick.
        game.tick(59);
        assertFalse(game.told("Not so fast)"));
        game.tick(1);
        assertTrue(game.told("MiveTro: Not so fast)") && game.heard("kraken_not_so_fast"));
        assertTrue(game.player.hasEffect(MobEffects.f_19610_));
        game.tick(1);
        assertTrue(game.told("Combine the 4 shards") && game.heard("good_ending_craft"));
        Inventory inv = game.player.m_150109_();
        for (var shard : List.of(ModItems.MEMORY_SHARD_1, ModItems.MEMORY_SHARD_2, ModItems.MEMORY_SHARD_3, ModItems.MEMORY_SHARD_4)) {
            assertTrue(inv.m_36063_(new ItemStack(shard.get())));
        }
        game.tick(1);
        KrakenEntity kraken = (KrakenEntity) game.overworld().getEntities().stream()
                .filter(e -> e instanceof KrakenEntity && "MiveTro".equals(e.m_7770_().getString())).findFirst().orElseThrow();
        assertSame(game.player, kraken.getTarget());
        assertTrue(game.heard("kraken_taunt_1"));
        game.player.m_6021_(100, 64, 100);
        // Any one of the five taunt lines satisfies the wait.
        game.tickUntil(() -> game.player.getChat().stream().anyMatch(c -> c.getString().matches(
                "MiveTro: (You can't hide from me.|Your code is mine.|I am everywhere.|The quarantine is useless.|You are already mine.)")), 100);
        // At day9Timer 600 health is still a full 20. The first "Time is running out..." warning
        // then drops it to 16, so that warning costs 4 health.
        game.tickUntil(() -> game.data().day9Timer >= 600, 600);
        assertEquals(20, game.player.m_21223_());
        game.tickUntil(() -> game.told("Time is running out..."), 100);
        assertEquals(16, game.player.m_21223_());
        assertArrayEquals(new float[]{0.6F, 0, 0}, game.mc.getFogColor());

        // Empties all 36 slots and gathers the non-empty stacks, in slot order, as the crafting
        // grid. The crafted block is then the only item the player holds.
        List<ItemStack> grid = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            if (!inv.m_8020_(i).m_41619_()) grid.add(inv.m_8020_(i));
            inv.setItem(i, ItemStack.EMPTY);
        }
        ItemStack block = game.server.getRecipeManager().craft(grid);
        assertSame(quarantineBlock(), block.m_41720_());
        inv.setItem(inv.selected, block);
        BlockPos pos = new BlockPos(100, 64, 102);
        // The block goes to 100, 64, 102, two blocks from where the player was moved, and the
        // world must then hold QUARANTINE_BLOCK there.
        assertTrue(game.player.placeBlock(pos));
        assertSame(ModBlocks.QUARANTINE_BLOCK.get(), game.overworld().m_8055_(pos).m_60734_());
        game.player.useItemOn(pos);
        assertTrue(game.told("You saved not just a bunch of pixels... you saved my soul."));
        assertTrue(game.heard("good_ending") && game.heard("block.beacon.activate"));
        assertTrue(kraken.isStatue());
        assertEquals("Frozen Kraken Statue", kraken.m_7770_().getString());
        assertTrue(vanya.m_213877_());
        assertTrue(game.data().goodEndingCompleted);
        // Two hundred ticks after the ending, the fog is plain, health is still 16 and only one
        // countdown line exists, so the countdown stopped with the ending.
        game.tick(200);
        assertArrayEquals(new float[]{0.75F, 0.85F, 1}, game.mc.getFogColor());
        assertEquals(16, game.player.m_21223_());
        assertEquals(1, game.player.getChat().stream().filter(c -> c.getString().startsWith("MiveTro: Time")).count());
    }

    @Test
    void quarantineBlockBeforeTheShardsDoesNothing() {
        Game game = Game.start(10);
        game.data().archiveCompleted = true;
        VanyaEntity vanya = vanya(game);
        game.tick(1);
        // One tick in, the shards have not been handed out yet. A registry-made block used now
        // brings no goodbye, Vanya is not removed and goodEndingCompleted stays false, while the
        // interruption still arrives by tick 61.
        game.player.m_150109_().setItem(0, new ItemStack(quarantineBlock()));
        BlockPos pos = new BlockPos(2, 64, 0);
        assertTrue(game.player.placeBlock(pos));
        game.player.useItemOn(pos);
        assertFalse(game.told("Goodbye."));
        assertFalse(vanya.m_213877_());
        assertFalse(game.data().goodEndingCompleted);
        game.tick(60);
        assertTrue(game.told("Not so fast)"));
    }

    /**
     * Looks the block item up by its registry name, project404:quarantine_block.
     */
    private static Item quarantineBlock() {
        return ForgeRegistries.ITEMS.getValue(new ResourceLocation("project404:quarantine_block"));
    }

    /**
     * Creates Vanya at 2, 64, 2 and adds it to the overworld before the first tick, so both tests
     * can later check whether it was removed.
     */
    private static VanyaEntity vanya(Game game) {
        VanyaEntity vanya = ModEntities.VANYA.get().m_20615_(game.overworld());
        vanya.m_6034_(2, 64, 2);
        game.overworld().m_7967_(vanya);
        return vanya;
    }
}
