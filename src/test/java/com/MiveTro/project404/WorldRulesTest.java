/*
 * Starts a Game and checks the mod's world rules. In each level except the overworld, a survival
 * player may not break blocks and may place them only in "quiet_house", while creative placement
 * works anywhere; exactly five such levels must exist. A second test breaks an oak log, then oak
 * leaves, at one spot until a live entity tagged "block_kraken" appears, checks that
 * "kraken_laugh" was heard, and checks that m_213877_ turns true after more than 2.5 and within 5
 * seconds of real-time ticking.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.entity.KrakenEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.Test;

class WorldRulesTest {

    @Test
    void noBreakingOrPlacingInTheModsDimensions() {
        Game game = Game.start(0);
        ServerPlayer p = game.player;
        // Slot 0 holds stone, the block that survival placement is expected to put down.
        p.m_150109_().setItem(0, new ItemStack(Items.STONE, 64));
        BlockPos pos = new BlockPos(2, 70, 2);
        int dims = 0;
        for (ServerLevel level : game.server.m_129785_()) {
            if (level == game.overworld()) continue;
            String dim = level.m_46472_().m_135782_().m_135815_();
            p.m_8999_(level, 0.5, 70, 0.5, 0, 0);
            level.m_7731_(pos, Blocks.f_50058_.m_49966_(), 3);
            assertFalse(p.destroyBlock(pos), dim);
            assertTrue(level.m_8055_(pos).m_60713_(Blocks.f_50058_), dim);
            boolean open = dim.equals("quiet_house");
            // Only quiet_house accepts survival placement: the block above the test block must be
            // stone there and must not be stone elsewhere.
            assertEquals(open, p.placeBlock(pos.m_6630_(1)), dim);
            assertEquals(open, level.m_8055_(pos.m_6630_(1)).m_60713_(Blocks.STONE), dim);
            p.m_143403_(GameType.CREATIVE);
            assertTrue(p.placeBlock(pos.m_6630_(2)), dim);
            // Switches back to survival so the next level is tested under the same rules.
            p.m_143403_(GameType.SURVIVAL);
            dims++;
        }
        assertEquals(5, dims);
    }

    @Test
    void breakingLogsAndLeavesSometimesRaisesAKraken() throws InterruptedException {
        Game game = Game.start(0);
        KrakenEntity kraken = raise(game, Blocks.OAK_LOG);
        assertTrue(game.heard("kraken_laugh"));
        long start = System.currentTimeMillis();
        while (!kraken.m_213877_() && System.currentTimeMillis() - start < 5000) {
            game.tick(1);
            Thread.sleep(5);
        }
        assertTrue(kraken.m_213877_());
        // The kraken must not be gone before 2.5 s of real time have passed.
        assertTrue(System.currentTimeMillis() - start > 2500);
        raise(game, Blocks.OAK_LEAVES);
    }

    private static KrakenEntity raise(Game game, Block block) {
        BlockPos pos = new BlockPos(3, 65, 3);
        // Spawning is by chance, so the block is reset and broken up to 1000 times.
        for (int i = 0; i < 1000; i++) {
            game.overworld().m_7731_(pos, block.m_49966_(), 3);
            assertTrue(game.player.destroyBlock(pos));
            for (Entity e : game.overworld().getEntities()) {
                if (e instanceof KrakenEntity k && k.m_19880_().contains("block_kraken") && k.m_6084_()) {
                    // Worked example: block (3, 65, 3) gives x = 3 + 0.5 = 3.5 and y = 65 - 0.8 =
                    // 64.2.
                    assertEquals(3.5, k.m_20185_());
                    assertEquals(64.2, k.m_20186_(), 1e-9);
                    return k;
                }
            }
        }
        // fail throws, so this return only satisfies the compiler.
        return fail("no kraken from " + block);
    }
}
