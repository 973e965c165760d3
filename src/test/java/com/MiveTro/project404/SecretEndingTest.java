/*
 * Plays the secret ending from Game.start(10) with the archive marked done. Typing start in chat
 * is plain chat both before and right after the good ending. About 3600 ticks later an invite
 * appears, and start then opens a flash and moves the player to ivan_room in adventure mode with a
 * sharpness 1000 dev knife. Killing the Kraken there returns the player to the overworld in
 * survival after roughly four seconds, with a fade and a closing line. startTyped checks that
 * start is only broadcast, and goodEnding crafts from the whole inventory and places and uses the
 * result.
 */
package com.MiveTro.project404;

import static org.junit.jupiter.api.Assertions.*;

import com.MiveTro.project404.client.gui.FadeScreen;
import com.MiveTro.project404.client.gui.FlashScreen;
import com.MiveTro.project404.entity.KrakenEntity;
import com.MiveTro.project404.entity.VanyaEntity;
import com.MiveTro.project404.init.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantments;
import net.minecraft.world.level.GameType;

import org.junit.jupiter.api.Test;

class SecretEndingTest {

    @Test
    void startAfterTheInviteLeadsToIvansRoomAndBack() throws InterruptedException {
        Game game = Game.start(10);
        game.data().archiveCompleted = true;
        game.tick(62);
        // Before the good ending, start is just a chat line, the 1st broadcast.
        startTyped(game, 1);
        goodEnding(game);
        // Right after the good ending it is still only chat, the 2nd broadcast, because the invite
        // has not appeared yet.
        startTyped(game, 2);
        // The invite must be absent after 3590 ticks and present within 20 more, so it lands
        // between ticks 3591 and 3610.
        game.tick(3590);
        assertFalse(game.told("[WeW1919]"));
        game.tickUntil(() -> game.told("[WeW1919]: Type 'start' in chat, and I'll show you what could be fixed."), 20);
        assertTrue(game.told("[WeW1919]: Could this have been replayed?"));

        // This third start is taken by the mod and not broadcast, so the count stays at 2.
        game.player.f_8906_.handleChat("start");
        assertEquals(2, broadcasts(game));
        assertInstanceOf(FlashScreen.class, game.mc.screen);
        ServerLevel room = (ServerLevel) game.player.m_9236_();
        assertEquals("ivan_room", room.m_46472_().m_135782_().m_135815_());
        assertEquals(GameType.ADVENTURE, game.player.getGameMode());
        Inventory inv = game.player.m_150109_();
        // The dev knife can sit in any of the 36 main slots, so the loop selects whichever slot
        // holds it.
        for (int i = 0; i < 36; i++) if (inv.m_8020_(i).m_41720_() == ModItems.DEV_KNIFE.get()) inv.selected = i;
        assertEquals(1000, inv.getSelected().getEnchantmentLevel(Enchantments.SHARPNESS));
        assertTrue(room.getEntities().stream().anyMatch(e -> e instanceof VanyaEntity v && v.getStage() == 3));
        KrakenEntity kraken = (KrakenEntity) room.getEntities().stream().filter(e -> e instanceof KrakenEntity).findFirst().orElseThrow();
        // The player rejoins inside the room, and the fight must still work for the new player.
        game.server.m_6846_().remove(game.player);
        game.server.m_6846_().placeNewPlayer("Steve");

        // A single hit removes the boss and plays kraken_death.
        game.player.attack(kraken);
        assertTrue(kraken.m_213877_());
        assertTrue(game.heard("kraken_death"));
        // The return waits on real time. The loop ticks with 5 ms sleeps until the player leaves
        // the room or 8 seconds pass, and at least 3.9 seconds must have gone by.
        long start = System.currentTimeMillis();
        while (game.player.m_9236_() == room && System.currentTimeMillis() - start < 8000) {
            game.tick(1);
            Thread.sleep(5);
        }
        assertTrue(System.currentTimeMillis() - start >= 3900);
        assertSame(game.overworld(), game.player.m_9236_());
        // The player is returned to (0.5, 65) in the overworld.
        assertEquals(0.5, game.player.m_20185_());
        assertEquals(65.0, game.player.m_20186_());
        assertEquals(GameType.SURVIVAL, game.player.getGameMode());
        assertInstanceOf(FadeScreen.class, game.mc.screen);
        assertTrue(game.mc.getLastFrame().getTexts().contains("Thank you...❤"));
        assertTrue(game.told("[WeW1919]: You changed fate. The code is rewritten. Now he will live."));
    }

    /**
     * Types start once and expects the running broadcast count to equal times, with no screen
     * opened and the player still in the overworld.
     */
    private static void startTyped(Game game, int times) {
        game.player.f_8906_.handleChat("start");
        assertEquals(times, broadcasts(game));
        assertNull(game.mc.screen);
        assertSame(game.overworld(), game.player.m_9236_());
    }

    /**
     * Counts the chat lines that read exactly "<Steve> start", which is how a broadcast start
     * shows up.
     */
    private static long broadcasts(Game game) {
        return game.player.getChat().stream().filter(c -> c.getString().equals("<Steve> start")).count();
    }

    /**
     * Moves every non-empty stack from the 36 slots into one list and empties each slot. It crafts
     * from that list into the selected slot, then places the result at (2, 64, 0) and uses it,
     * which must set goodEndingCompleted.
     */
    private static void goodEnding(Game game) {
        Inventory inv = game.player.m_150109_();
        List<ItemStack> grid = new ArrayList<>();
        for (int i = 0; i < 36; i++) {
            if (!inv.m_8020_(i).m_41619_()) grid.add(inv.m_8020_(i));
            inv.setItem(i, ItemStack.EMPTY);
        }
        inv.setItem(inv.selected, game.server.getRecipeManager().craft(grid));
        BlockPos pos = new BlockPos(2, 64, 0);
        game.player.placeBlock(pos);
        game.player.useItemOn(pos);
        assertTrue(game.data().goodEndingCompleted);
    }
}
